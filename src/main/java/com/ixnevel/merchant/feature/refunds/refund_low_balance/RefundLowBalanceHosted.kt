/*
 * Renders the refund shortfall screen from string route values, parsing the three money values
 * into minor-unit Longs and keeping the debit mask as text. A shortfall flag computed from two of
 * those values picks between a warning layout (banner, key-value card and summary sentence) and a
 * single informational banner. Every value is optional, so each row and sentence is drawn only
 * when its source is present.
 */
package com.ixnevel.merchant.feature.refunds.refund_low_balance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.accept.accept2kit.A2Banner
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Kv
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Hosted refund-shortfall content: when part of the refund comes out of the next payout or is
 * still owed, shows a warning banner with the amount refunded to the customer, the part taken
 * from the next payout and the part still owed, followed by a summary line. Otherwise shows an
 * informational banner. All values come from the route args.
 */
object RefundLowBalanceHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // toLongOrNull turns an absent or non-numeric value into null rather than throwing, which
        // hides the matching row further down.
        val amount = args.values[RefundLowBalanceKeys.AMOUNT_MINOR]?.toLongOrNull()
        val fromNext = args.values[RefundLowBalanceKeys.FROM_NEXT_PAYOUT_MINOR]?.toLongOrNull()
        val owed = args.values[RefundLowBalanceKeys.STILL_OWED_MINOR]?.toLongOrNull()
        val mask = args.values[RefundLowBalanceKeys.DEBIT_DESTINATION_MASK]
        // Null counts as zero and only positive amounts trigger the warning: fromNext 0 with owed
        // absent gives false, so only the info banner shows even when amount is set.
        val hasShortfall = (fromNext ?: 0L) > 0L || (owed ?: 0L) > 0L
        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            if (hasShortfall) {
                A2Banner(
                    IxnevelTheme.colors.warn,
                    IxnevelIcons.alert,
                    stringResource(R.string.refunds_refund_low_balance_title),
                    stringResource(R.string.refunds_refund_low_balance_body),
                )
                A2Card {
                    amount?.let { A2Kv(stringResource(R.string.refunds_refund_low_balance_to_customer), formatMinor(it).ltr(), divider = false) }
                    // A row draws a divider only when an earlier row was drawn. With amount null,
                    // fromNext 500 and owed 200, fromNext gets none and owed gets one. A parsed
                    // zero still shows its row.
                    fromNext?.let { A2Kv(stringResource(R.string.refunds_refund_low_balance_from_payout), formatMinor(it).ltr(), divider = amount != null) }
                    owed?.let { A2Kv(stringResource(R.string.refunds_refund_low_balance_owed), formatMinor(it).ltr(), divider = amount != null || fromNext != null) }
                }
                // Falls back to the plain debit string when no mask was passed, so the debit
                // sentence is always present.
                val debit = mask?.let { stringResource(R.string.refunds_refund_low_balance_debit, it.ltr()) }
                    ?: stringResource(R.string.refunds_refund_low_balance_debit_plain)
                val full = amount?.let { stringResource(R.string.refunds_refund_low_balance_full, formatMinor(it).ltr()) }
                // Without an amount the summary is just the debit sentence. With one, the
                // full-refund sentence comes first, separated by a space.
                val summary = listOfNotNull(full, debit).joinToString(" ")
                Text(summary, color = IxnevelTheme.colors.ink, style = MaterialTheme.typography.bodyMedium)
            } else {
                A2Banner(
                    IxnevelTheme.colors.info,
                    IxnevelIcons.info,
                    stringResource(R.string.refunds_refund_low_balance_none_title),
                    stringResource(R.string.refunds_refund_low_balance_none_body),
                )
            }
        }
    }
}
