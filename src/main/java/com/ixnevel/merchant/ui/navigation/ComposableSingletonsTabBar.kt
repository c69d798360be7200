/*
 * Holds two fixed tab bar composables, one for the Home tab and one for the Settlements tab, both
 * with callbacks that do nothing. They are exposed read-only through lambda1 and lambda2.
 */
package com.ixnevel.merchant.ui.navigation

import androidx.compose.runtime.Composable

// Tab bar content with no-op callbacks, one per selected tab.
internal object ComposableSingletonsTabBar {
    private var homeLambda: (@Composable () -> Unit) =
        { TabBar(Destination.HOME, {}, {}) }
    val lambda1: @Composable () -> Unit
        get() = homeLambda

    private var settlementsLambda: (@Composable () -> Unit) =
        { TabBar(Destination.SETTLEMENTS, {}, {}) }
    val lambda2: @Composable () -> Unit
        get() = settlementsLambda
}
