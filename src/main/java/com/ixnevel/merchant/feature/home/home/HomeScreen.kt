/*
 * Draws the home faces that add nothing of their own to the board: the loading and error states,
 * then the shared HomeBoard with every tap sent to onEvent.
 */
package com.ixnevel.merchant.feature.home.home

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixnevel.merchant.core.privacy.SecureWindow
import com.ixnevel.merchant.ui.components.LightStatusBarIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent

/** The home board screen (HOME, HOME_OFFLINE, HOME_CNIC_EXPIRED, HOME_URDU). */
@Composable
fun HomeScreen(state: Loadable<HomeUi>, onEvent: (HomeEvent) -> Unit) {
    LightStatusBarIcons()
    // Balances and payments are on screen, so the window is kept out of screenshots.
    SecureWindow()
    LoadableContent(
        state,
        { onEvent(HomeEvent.Retry) },
        { onEvent(HomeEvent.SignIn) },
        Modifier.statusBarsPadding(),
    ) { ui -> HomeBoard(ui, onEvent) }
}
