/*
 * Renders the cashier's home by wrapping the shared HomeBoard in LoadableContent, so the board
 * appears only once state holds a CashierUi. Every action, including the board's own events, flows
 * out through the single onEvent callback; board events are wrapped in HomeCashierEvent.Board so
 * the caller handles one event type. Cashier-specific pieces go into the board's afterAlerts and
 * footer slots, driven by the failed and shiftOpen flags.
 */
package com.ixnevel.merchant.feature.home.home_cashier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.home.home.HomeBoard
import com.ixnevel.merchant.feature.home.home.HomeEvent
import com.ixnevel.merchant.ui.components.LightStatusBarIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Cashier home: the shared home board with a start-failure notice, an end-shift control while a
 * shift is open, and a link explaining what the cashier can see.
 */
@Composable
fun HomeCashierScreen(
    state: Loadable<CashierUi>,
    onEvent: (HomeCashierEvent) -> Unit,
) {
    LightStatusBarIcons()
    // Retry and sign-in from the loading or error states are sent as the board's Retry and SignIn
    // events, so they reach the same handler as the board's own buttons.
    LoadableContent(
        state = state,
        onRetry = { onEvent(HomeCashierEvent.Board(HomeEvent.Retry)) },
        onSignIn = { onEvent(HomeCashierEvent.Board(HomeEvent.SignIn)) },
        modifier = Modifier.statusBarsPadding(),
    ) { ui ->
        HomeBoard(
            ui = ui.board,
            onEvent = { onEvent(HomeCashierEvent.Board(it)) },
            afterAlerts = {
                if (ui.failed) {
                    // Shown only while failed is true, in the theme's bad-content colour to
                    // mark it as an error.
                    Text(
                        text = stringResource(R.string.home_home_cashier_start_failed),
                        style = MaterialTheme.typography.bodyMedium,
                        color = IxnevelTheme.colors.bad.content,
                    )
                }
            },
            footer = {
                if (ui.shiftOpen) {
                    // The end-shift button appears only while a shift is open; the footer link
                    // below it is always shown.
                    EndShiftButton(onClick = { onEvent(HomeCashierEvent.EndShift) })
                }
                FooterLink(
                    text = stringResource(R.string.home_home_cashier_what_can_see),
                    onClick = { onEvent(HomeCashierEvent.CashierView) },
                )
            },
        )
    }
}

/**
 * The ColumnScope receiver means this can be called only inside a column, such as the board's
 * footer slot.
 */
@Composable
fun ColumnScope.EndShiftButton(onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp),
        shape = CircleShape,
    ) { Text(stringResource(R.string.home_home_cashier_end_shift)) }
}

@Composable
fun ColumnScope.FooterLink(
    text: String,
    onClick: () -> Unit,
) {
    // Centring with align(Alignment.CenterHorizontally) needs the ColumnScope receiver; heightIn
    // keeps the tap target at least 48dp tall.
    TextButton(
        onClick = onClick,
        modifier = Modifier.align(Alignment.CenterHorizontally).heightIn(min = 48.dp),
    ) {
        Text(text = text, color = IxnevelTheme.colors.accent.content)
    }
}
