/*
 * Holds a composable lambda that renders the success content for a hold whose documents were sent,
 * built from a HoldsDetail. It formats the expected decision date and the submission time in the
 * current app language. The formatted expected date is used twice, once in the hero body and once
 * as a card row. Rows whose source value is missing are dropped by listOfNotNull, so the card can
 * show anywhere from zero to three rows.
 */
package com.ixnevel.merchant.feature.kyc.docs_sent

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.HoldsDetail
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1DateTime
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.feature.team.successkit.DoneCard
import com.ixnevel.merchant.feature.team.successkit.DoneRow
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage

internal object ComposableSingletonsDocsSentScreen {
    // Success page content for a hold whose documents were sent: hero plus case/received/expected rows.
    val docsSentContent: @Composable ColumnScope.(HoldsDetail) -> Unit =
        @Composable { hold ->
            val lang = appLanguage()
            // due is nullable, and when rv1Day gives nothing for the decision date, the hero falls
            // back to the plain body and the expected-date row is omitted.
            val due = rv1Day(hold.expectedDecisionBy, lang)
            Rv1Hero(
                tone = Rv1Tone.Ok,
                icon = IxnevelIcons.check,
                title = stringResource(R.string.kyc_docs_sent_title),
                body = if (due != null) {
                    stringResource(R.string.kyc_docs_sent_body, due.ltr())
                } else {
                    stringResource(R.string.kyc_docs_sent_body_plain)
                },
            )
            DoneCard(
                listOfNotNull(
                    hold.caseRef?.let {
                        // The case reference row is built only when caseRef is non-null, and it is
                        // the only row set in a fixed-width face.
                        DoneRow(
                            label = stringResource(R.string.kyc_docs_sent_case),
                            value = it.ltr(),
                            mono = true,
                        )
                    },
                    rv1DateTime(hold.submittedAt, lang)?.let {
                        DoneRow(stringResource(R.string.kyc_docs_sent_received), it.ltr())
                    },
                    due?.let {
                        DoneRow(stringResource(R.string.kyc_docs_sent_expected), it.ltr())
                    },
                ),
            )
        }
}
