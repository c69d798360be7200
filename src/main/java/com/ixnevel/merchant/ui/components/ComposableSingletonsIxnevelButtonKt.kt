/*
 * Holds one composable lambda that draws IxnevelButton with a fixed label and an empty click
 * handler.
 */
package com.ixnevel.merchant.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Sample content showing IxnevelButton.
@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsIxnevelButtonKt {
    /**
     * Modifier order matters here: the button fills the full width first, and the 16 dp padding is
     * then applied inside that width.
     */
    val buttonSample: @Composable () -> Unit = {
        IxnevelButton(
            onClick = {},
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            text = "Continue",
        )
    }
}
