/*
 * Draws the accessible PIN step of a tap payment from a TapPinAccessibleUi snapshot and reports
 * every user action back only through onEvent as a TapPinAccessibleEvent. Top to bottom it shows
 * an optional amount, a title and body, a static card, an optional hold message and a failure
 * area, with confirm and cancel buttons in the page's bottom bar. Each event lambda is
 * remembered with onEvent as its key, so a new lambda is built only when a different callback is
 * passed in.
 */
package com.ixnevel.merchant.feature.tap.tap_pin_accessible

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2DarkGhost
import com.ixnevel.merchant.feature.accept.accept2kit.A2Failure
import com.ixnevel.merchant.feature.accept.accept2kit.A2Light
import com.ixnevel.merchant.feature.accept.accept2kit.A2Page
import com.ixnevel.merchant.feature.accept.accept2kit.onNavyMuted
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.theme.poppins

/**
 * Accessible PIN entry screen. Presentational — [state] and [onEvent] are all
 * this renders.
 */
@Composable
fun TapPinAccessibleScreen(
    state: TapPinAccessibleUi,
    onEvent: (TapPinAccessibleEvent) -> Unit,
) {
    // Both primary buttons share the same enabled flag, so while state.busy is true neither
    // PinEntered nor Cancel can be sent; Back does not depend on busy.
    A2Page(
        null,
        remember(onEvent) { { onEvent(TapPinAccessibleEvent.Back) } },
        true,
        bottomBar = {
            A2Light(
                stringResource(R.string.tap_tap_pin_accessible_entered),
                remember(onEvent) { { onEvent(TapPinAccessibleEvent.PinEntered) } },
                enabled = !state.busy,
            )
            A2DarkGhost(
                stringResource(R.string.tap_tap_pin_accessible_cancel),
                remember(onEvent) { { onEvent(TapPinAccessibleEvent.Cancel) } },
                enabled = !state.busy,
            )
        },
    ) {
        // When amountMinor is null the whole amount column is skipped and the title becomes the
        // first item; otherwise the value goes to AmountText unchanged, for example 1250 is passed
        // as 1250 minor units.
        state.amountMinor?.let {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                AmountText(
                    minor = it,
                    style = TextStyle(
                        fontFamily = poppins,
                        fontWeight = FontWeight.Bold,
                        fontSize = 44.sp,
                    ),
                    color = Color.White,
                )
            }
        }
        Text(
            stringResource(R.string.tap_tap_pin_accessible_title),
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium,
        )
        Text(
            stringResource(R.string.tap_tap_pin_accessible_body),
            modifier = Modifier.fillMaxWidth(),
            color = onNavyMuted,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )

        // Static card of the steps; its content captures no state.
        A2Card { TapPinAccessibleSteps() }

        // A null hold shows no status line.
        state.hold?.let { hold ->
            Text(
                stringResource(
                    when (hold) {
                        // Only Deciding selects the deciding text. Every other CancelHold value
                        // falls through to the unsure text, so a new CancelHold value would show
                        // that text without any compile error.
                        CancelHold.Deciding -> R.string.tap_tap_pin_accessible_deciding
                        else -> R.string.tap_tap_pin_accessible_unsure
                    },
                ),
                modifier = Modifier.fillMaxWidth(),
                color = onNavyMuted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The failure slot always receives state.failure as-is, and its two actions are sent
            // as the Retry and SignIn events.
            A2Failure(
                failure = state.failure,
                onRetry = remember(onEvent) { { onEvent(TapPinAccessibleEvent.Retry) } },
                onSignIn = remember(onEvent) { { onEvent(TapPinAccessibleEvent.SignIn) } },
            )
        }
    }
}
