/*
 * Draws the body of a refund receipt from a RefundsReceipt. A centred header shows the optional
 * merchant name, the formatted amount and a fixed refund pill. Below it, label–value rows list the
 * destination, the original payment, the refund id, the date and the arrival window. It reads only
 * the receipt argument and string resources, and it keeps no state of its own.
 */
package com.ixnevel.merchant.feature.refunds.receipt_refund

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.RefundsReceipt
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Kv
import com.ixnevel.merchant.feature.accept.accept2kit.A2Pill
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Receipt body for a refund: amount, status pill and refund details. */
@Composable
fun ColumnScope.ReceiptRefundContent(receipt: RefundsReceipt) {
    // The header column and every row below it sit inside a single card.
    A2Card {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // When merchantName is null, the name line is skipped and the amount becomes the top
            // of the header.
            receipt.merchantName?.let {
                Text(it, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
            }
            // amountMinor is held in minor units. formatMinor turns it into the display string,
            // which is then passed through ltr.
            Text(
                ltr(formatMinor(receipt.amountMinor)),
                style = MaterialTheme.typography.headlineLarge,
                textAlign = TextAlign.Center,
            )
            // The pill always shows the refund label in the ok colour, whatever the receipt
            // contains.
            A2Pill(
                text = stringResource(R.string.refunds_receipt_refund_pill),
                tone = IxnevelTheme.colors.ok,
            )
        }
        A2Kv(
            label = stringResource(R.string.refunds_receipt_refund_back_to),
            value = ltr(receipt.backTo),
        )
        // The original payment id and the refund id below are shown in monospace and, unlike the
        // other values, are not wrapped in ltr.
        A2Kv(
            label = stringResource(R.string.refunds_receipt_refund_original),
            value = receipt.paymentId,
            mono = true,
        )
        A2Kv(
            label = stringResource(R.string.refunds_receipt_refund_id),
            value = receipt.refundId,
            mono = true,
        )
        // KarachiTime formats the date in the current app language, and runCatching catches any
        // exception that the formatting throws.
        A2Kv(
            label = stringResource(R.string.refunds_receipt_refund_date),
            value = ltr(
                // Falls back to the raw date string when it cannot be formatted.
                runCatching { KarachiTime.date(receipt.date, appLanguage()) }.getOrElse { receipt.date },
            ),
        )
        // Both bounds are turned into strings and fill the arrives_value template. For example,
        // minBusinessDays 2 and maxBusinessDays 5 are passed as "2" and "5", each wrapped in ltr.
        A2Kv(
            label = stringResource(R.string.refunds_receipt_refund_arrives),
            value = stringResource(
                R.string.refunds_receipt_refund_arrives_value,
                ltr(receipt.arrivesIn.minBusinessDays.toString()),
                ltr(receipt.arrivesIn.maxBusinessDays.toString()),
            ),
        )
    }
}
