/*
 * Lays out one label beside a minor-unit amount, so that a caller can bold a total, flag a sample
 * figure and separate stacked rows with a divider. The strong flag drives the label's colour and
 * weight as well as the amount's weight, so one argument keeps both sides in step.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/*
 * Draws one labelled amount row, with an optional sample chip and divider.
 */
@Composable
private fun KvAmount(label: String, amountMinor: Long, strong: Boolean = false, sample: Boolean = false, divider: Boolean = true) {
    Column(Modifier.fillMaxWidth()) {
        // The divider is drawn above the row's content, so it separates this row from whatever
        // comes before it in the column.
        if (divider) HorizontalDivider(color = IxnevelTheme.colors.soft)
        // SpaceBetween pushes the label group to the start edge and the amount to the end edge,
        // leaving the free width between them.
        Row(
            Modifier.fillMaxWidth().padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The inner row keeps the chip 6 dp after the label, so both stay together on the
            // start side.
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                // A null weight lets the bodyMedium style's own weight apply, while the amount
                // side sets Normal explicitly.
                Text(
                    label,
                    color = if (strong) IxnevelTheme.colors.ink else IxnevelTheme.colors.muted,
                    fontWeight = if (strong) FontWeight.Bold else null,
                    style = MaterialTheme.typography.bodyMedium,
                )
                if (sample) SampleChip()
            }
            // The raw minor-unit Long is passed through, and this function does no conversion of
            // its own.
            AmountText(
                amountMinor = amountMinor,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = if (strong) FontWeight.Bold else FontWeight.Normal,
                ),
            )
        }
    }
}
