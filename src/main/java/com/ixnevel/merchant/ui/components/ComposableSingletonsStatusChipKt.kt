/*
 * Holds one composable lambda that draws a chip for each MoneyState and then a failed chip, in a
 * padded column with 8 dp spacing.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.core.money.MoneyState

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsStatusChipKt {
    /**
     * The rows follow MoneyState.entries in declaration order, so a state added to that enum gets
     * a chip here without changes. FailedChip takes no state and is drawn last.
     */
    val allStatusChips: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Every MoneyState, side by side.
            MoneyState.entries.forEach { StatusChip(state = it) }
            // Plus the failed chip.
            FailedChip()
        }
    }
}
