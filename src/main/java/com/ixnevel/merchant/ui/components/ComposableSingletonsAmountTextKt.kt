/*
 * Holds one composable lambda that stacks four AmountText calls in a column with 16 dp padding, 8
 * dp between rows and start alignment, so the styles can be compared by eye. Each value goes in
 * through the minor parameter as a Long.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// Sample content showing AmountText in its common styles.
@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsAmountTextKt {
    /**
     * The lambda takes no arguments and returns Unit, so it fits any composable slot. Its content
     * is fixed and reads only theme values: typography for the first three rows and IxnevelTheme
     * colors for the last.
     */
    val amountSamples: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Display — a big balance header.
            AmountText(minor = 4_611_000L, style = MaterialTheme.typography.displaySmall)
            // Title — a transaction amount in a row.
            AmountText(minor = 125_000L, style = MaterialTheme.typography.titleMedium)
            // A negative amount.
            AmountText(minor = -50_000L, style = MaterialTheme.typography.titleMedium)
            // Muted — a secondary balance line.
            AmountText(
                minor = 76_000L,
                color = IxnevelTheme.colors.muted,
            )
        }
    }
}
