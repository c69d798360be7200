/*
 * Holds two fixed tab bar composables, one for the Home tab and one for the Settlements tab, both
 * with callbacks that do nothing. They are exposed read-only through homeTabBar and
 * settlementsTabBar.
 */
package com.ixnevel.merchant.ui.navigation

import androidx.compose.runtime.Composable

// Tab bar content with no-op callbacks, one per selected tab.
internal object ComposableSingletonsTabBar {
    private var homeLambda: (@Composable () -> Unit) =
        { TabBar(Destination.HOME, {}, {}) }
    val homeTabBar: @Composable () -> Unit
        get() = homeLambda

    private var settlementsLambda: (@Composable () -> Unit) =
        { TabBar(Destination.SETTLEMENTS, {}, {}) }
    val settlementsTabBar: @Composable () -> Unit
        get() = settlementsLambda
}
