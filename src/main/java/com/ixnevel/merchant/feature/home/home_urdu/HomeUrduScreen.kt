/*
 * Adds nothing of its own on top of the shared HomeScreen, so any change to the Urdu Home layout
 * or behaviour belongs in HomeScreen.
 */
package com.ixnevel.merchant.feature.home.home_urdu

import androidx.compose.runtime.Composable

import com.ixnevel.merchant.feature.home.home.HomeEvent
import com.ixnevel.merchant.feature.home.home.HomeScreen
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Urdu Home screen; renders the shared [HomeScreen] with the given state and
 * event handler.
 */
@Composable
fun HomeUrduScreen(
    state: Loadable<HomeUi>,
    onEvent: (HomeEvent) -> Unit,
) {
    HomeScreen(state = state, onEvent = onEvent)
}
