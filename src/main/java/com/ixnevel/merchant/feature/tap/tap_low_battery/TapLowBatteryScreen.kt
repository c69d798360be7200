/*
 * Renders the low-battery step of a tap sale entirely from the TapLowBatteryUi it receives,
 * keeping no state of its own. Every user action leaves only as a TapLowBatteryEvent through
 * onEvent, so the caller decides what Continue, SendLink, Retry and SignIn do and feeds back a new
 * state.
 */
package com.ixnevel.merchant.feature.tap.tap_low_battery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.accept2kit.A2Page
import com.ixnevel.merchant.feature.accept.accept2kit.A2Light
import com.ixnevel.merchant.feature.accept.accept2kit.A2DarkGhost
import com.ixnevel.merchant.feature.accept.accept2kit.A2Hero
import com.ixnevel.merchant.feature.accept.accept2kit.A2Failure
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.poppins
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Low battery warning. Offers continuing the sale here or sending a payment
 * link instead; shows the amount, the battery level if known, and any failure.
 */
@Composable
fun TapLowBatteryScreen(
    state: TapLowBatteryUi,
    onEvent: (TapLowBatteryEvent) -> Unit,
) {
    // Both actions read state.busy: Continue shows its busy indicator while SendLink is disabled,
    // so while busy the link action cannot start alongside an action already in progress.
    A2Page(
        null,
        null,
        true,
        bottomBar = {
            A2Light(
                stringResource(R.string.tap_tap_low_battery_continue),
                onClick = { onEvent(TapLowBatteryEvent.Continue) },
                busy = state.busy,
            )
            A2DarkGhost(
                stringResource(R.string.tap_tap_low_battery_link),
                onClick = { onEvent(TapLowBatteryEvent.SendLink) },
                icon = IxnevelIcons.link,
                enabled = !state.busy,
            )
        },
    ) {
        // When amountMinor is null, the whole amount block is skipped rather than showing an empty
        // or zero amount.
        state.amountMinor?.let {
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                AmountText(it, style = TextStyle(fontSize = 44.sp, fontWeight = FontWeight.Bold, fontFamily = poppins), color = Color.White)
            }
        }
        // The title depends on whether a level is known. For batteryPct = 15, "15" is passed
        // through ltr() and formatted into the title string. For null, the fixed low-battery title
        // is used instead.
        A2Hero(
            tone = IxnevelTheme.colors.warn,
            icon = IxnevelIcons.alert,
            title = state.batteryPct?.let { stringResource(R.string.tap_tap_low_battery_title, it.toString().ltr()) }
                ?: stringResource(R.string.tap_tap_low_battery_title_low),
            subtitle = stringResource(R.string.tap_tap_low_battery_body),
            true,
        )
        // state.failure is handed over as it is, and its retry and sign-in callbacks become the
        // Retry and SignIn events.
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            A2Failure(
                failure = state.failure,
                onRetry = { onEvent(TapLowBatteryEvent.Retry) },
                onSignIn = { onEvent(TapLowBatteryEvent.SignIn) },
            )
        }
    }
}
