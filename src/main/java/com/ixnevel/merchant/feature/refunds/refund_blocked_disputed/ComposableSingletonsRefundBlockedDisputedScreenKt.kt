/*
 * Renders the loaded state of the disputed-refund screen from a DisputedView. It shows a warning
 * hero with a fixed title and text, then one card of label/value rows for the dispute reason, the
 * held amount and, only when present, the respond-by date. Only the dispute part of the view is
 * read here.
 */
package com.ixnevel.merchant.feature.refunds.refund_blocked_disputed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Hero
import com.ixnevel.merchant.feature.accept.accept2kit.A2Kv
import com.ixnevel.merchant.feature.refunds.refunds2kit.disputeReasonWords
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.time.Instant

internal object ComposableSingletonsRefundBlockedDisputedScreenKt {
    // Loaded content: warning hero followed by the dispute summary card.
    val loadedContent: @Composable ColumnScope.(DisputedView) -> Unit = { view ->
        val d = view.dispute.dispute
        A2Hero(
            IxnevelTheme.colors.warn,
            IxnevelIcons.alert,
            stringResource(R.string.refunds_refund_blocked_disputed_hero_title),
            stringResource(R.string.refunds_refund_blocked_disputed_hero_text),
        )
        A2Card {
            A2Kv(
                label = stringResource(R.string.refunds_refund_blocked_disputed_dispute),
                value = disputeReasonWords(d.reason),
            )
            // The held amount is in minor units and is formatted before ltr() is applied, as the
            // date is below.
            A2Kv(
                label = stringResource(R.string.refunds_refund_blocked_disputed_held),
                value = formatMinor(d.held.amountMinor).ltr(),
            )
            // If dueAt is null, the respond-by row is left out entirely.
            d.dueAt?.let {
                // Due date is shown as a calendar day in Karachi time.
                val date =
                    Instant
                        .parse(it)
                        .atZone(KarachiTime.zone)
                        .toLocalDate()
                // The date is formatted in the current app language.
                A2Kv(
                    label = stringResource(R.string.refunds_refund_blocked_disputed_respond_by),
                    value = KarachiTime.date(date, appLanguage()).ltr(),
                )
            }
        }
    }
}
