/*
 * Holds one composable lambda that draws SampleChip with 16 dp of padding, leaving every other
 * parameter at its default.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Sample content showing SampleChip.
@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsSampleChipKt {
    val paddedSampleChip: @Composable () -> Unit = {
        SampleChip(modifier = Modifier.padding(16.dp))
    }
}
