/*
 * Builds the refund-failed page body from a FailedView. The Ended value from ended(refund) picks
 * the hero's colour, icon and text. A card then lists the amount, an optional destination and the
 * status, and a hint follows unless the refund did not fail. Because it is a Composable lambda run
 * in a ColumnScope, the caller's column stacks these pieces in order.
 */
package com.ixnevel.merchant.feature.refunds.refund_failed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Hero
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2Kv
import com.ixnevel.merchant.feature.refunds.refunds2kit.refundStatusWords
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Body of the refund-failed page: hero by how the refund ended, its details, and a hint. */
internal val refundFailedBody: @Composable ColumnScope.(FailedView) -> Unit = { view ->
    val refund = view.refund
    val e = refund.ended()
    when (e) {
        Ended.NotSent -> {
            A2Hero(
                IxnevelTheme.colors.bad,
                A2Icons.close,
                stringResource(R.string.refunds_refund_failed_not_sent_title),
                stringResource(R.string.refunds_refund_failed_not_sent_text),
            )
        }

        // The returned-text choice only matters in this branch; the other branches use fixed
        // texts.
        Ended.Returned -> {
            A2Hero(
                IxnevelTheme.colors.bad,
                IxnevelIcons.undo,
                stringResource(R.string.refunds_refund_failed_returned_title),
                stringResource(
                    if (refund.moneyBackToBalance == true) {
                        R.string.refunds_refund_failed_returned_text_balance
                    } else {
                        R.string.refunds_refund_failed_returned_text
                    }
                ),
            )
        }

        // Info colours replace the bad colour here, and the text names the refund's current
        // status, so a refund that reached this page without failing is described rather than
        // reported as an error.
        Ended.NotFailed -> {
            A2Hero(
                IxnevelTheme.colors.info,
                IxnevelIcons.info,
                stringResource(R.string.refunds_refund_failed_not_failed_title),
                stringResource(
                    R.string.refunds_refund_failed_not_failed_text,
                    refundStatusWords(refund.status),
                ),
            )
        }
    }
    A2Card {
        // The amount is kept in minor units and formatted by formatMinor for display.
        A2Kv(
            stringResource(R.string.refunds_refund_failed_refund),
            ltr(formatMinor(refund.amountMinor)),
        )
        val source = view.source
        // A null source drops the destination row entirely instead of showing an empty value.
        if (source != null) {
            A2Kv(
                stringResource(R.string.refunds_refund_failed_to),
                ltr(source),
            )
        }
        // The status row repeats the same words used in the NotFailed hero, both built from
        // refund.status.
        A2Kv(
            stringResource(R.string.refunds_refund_failed_status),
            refundStatusWords(refund.status),
        )
    }
    if (e != Ended.NotFailed) {
        // Shown for NotSent and Returned only.
        Text(
            stringResource(R.string.refunds_refund_failed_pay_another_way),
            style = MaterialTheme.typography.bodyMedium,
            color = IxnevelTheme.colors.muted,
            textAlign = TextAlign.Center,
        )
    }
}
