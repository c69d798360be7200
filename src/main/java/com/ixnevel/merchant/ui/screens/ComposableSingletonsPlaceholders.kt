/*
 * Holds one composable lambda, built once, showing PlaceholderScreen with the text Settlements and
 * an empty callback.
 */
package com.ixnevel.merchant.ui.screens

import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ComposableSingletonsPlaceholdersKt {
    internal val settlementsPlaceholder: @Composable () -> Unit = @Composable {
        PlaceholderScreen("Settlements", {})
    }
}
