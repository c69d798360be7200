/*
 * Renders the blocked cashier Home from a Loadable HomeUi and reports every user action through
 * one onEvent callback as a HomeCashierBlockedEvent. Board taps and the loading wrapper's retry
 * and re-sign-in all arrive as Board, while End Shift and log-out have their own cases.
 */
package com.ixnevel.merchant.feature.home.home_cashier_blocked

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.home.home.HomeBoard
import com.ixnevel.merchant.feature.home.home.HomeEvent
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.feature.home.home_cashier.EndShiftButton
import com.ixnevel.merchant.feature.home.home_cashier.FooterLink
import com.ixnevel.merchant.ui.components.LightStatusBarIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent

/**
 * The HOME_CASHIER_BLOCKED board — the Cashier's Home while blocked: the shared board, with
 * End Shift and a log-out link below it. Board events are forwarded as [HomeCashierBlockedEvent.Board].
 */
@Composable
fun HomeCashierBlockedScreen(
    state: Loadable<HomeUi>,
    onEvent: (HomeCashierBlockedEvent) -> Unit,
) {
    // Called outside LoadableContent, so it runs whatever state the Loadable is in.
    LightStatusBarIcons()
    // Retry and sign-in reuse the board's HomeEvent values inside Board, so they reach the same
    // handler as board taps.
    LoadableContent(
        state = state,
        onRetry = { onEvent(HomeCashierBlockedEvent.Board(HomeEvent.Retry)) },
        onSignIn = { onEvent(HomeCashierBlockedEvent.Board(HomeEvent.SignIn)) },
        modifier = Modifier.statusBarsPadding(),
    ) { ui ->
        HomeBoard(
            ui,
            onEvent = { onEvent(HomeCashierBlockedEvent.Board(it)) },
        ) {
            // End Shift stays reachable from the blocked Home, next to the log-out link.
            EndShiftButton(onClick = { onEvent(HomeCashierBlockedEvent.EndShift) })
            // Tapping emits LogOut, which the view model turns into opening SET_LOGOUT.
            FooterLink(
                text = stringResource(R.string.home_home_cashier_blocked_log_out),
                onClick = { onEvent(HomeCashierBlockedEvent.LogOut) },
            )
        }
    }
}
