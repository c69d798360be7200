/*
 * Renders the create-PIN step of sign-up without keeping any state of its own: it draws whatever
 * Loadable<PinCreateUi> it is given and sends every tap up through onEvent as a PinCreateEvent.
 * FlowLoadable covers the non-content states, and its trailing lambda lays out FlowScaffold with
 * the ui value. The footer holds the dots and keypad, both driven by ui.typed. The body stacks
 * optional notes above and below the title and text.
 */
package com.ixnevel.merchant.feature.signup.pin_create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.privacy.SecureWindow
import com.ixnevel.merchant.feature.signup.kit.FlowLoadable
import com.ixnevel.merchant.feature.signup.kit.PasscodeDots
import com.ixnevel.merchant.feature.signup.kit.PasscodeKeypad
import com.ixnevel.merchant.feature.signup.kit.FlowScaffold
import com.ixnevel.merchant.feature.signup.kit.OkNote
import com.ixnevel.merchant.feature.signup.kit.ErrNote
import com.ixnevel.merchant.feature.signup.kit.StepChips
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Sign-up — Create PIN.
 *
 * The PIN is shown only via the [PasscodeDots] bullet dots while typing;
 * nothing else echoes it. Filled dots = digits typed.
 */
@Composable
fun PinCreateScreen(state: Loadable<PinCreateUi>, onEvent: (PinCreateEvent) -> Unit) {
    // This call sits outside FlowLoadable, so it runs whatever state is passed in, not only when
    // content shows.
    SecureWindow() // the typed PIN shows only as bullet dots — block screenshots/recents

    FlowLoadable(
        state = state,
        onRetry = { onEvent(PinCreateEvent.Retry) },
        onSignIn = { onEvent(PinCreateEvent.SignIn) },
        onBack = { onEvent(PinCreateEvent.Back) },
    ) { ui ->
        FlowScaffold(
            onBack = { onEvent(PinCreateEvent.Back) },
            footer = {
                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Dots component — filled = typed.
                    PasscodeDots(filled = ui.typed, false)
                    // Delete is enabled only once a digit is typed. For example, typed = 0
                    // disables it and typed = 3 enables it. Digit length and checks are handled
                    // wherever onEvent is handled, not here.
                    PasscodeKeypad(
                        onDigit = { onEvent(PinCreateEvent.Digit(it)) },
                        onDelete = { onEvent(PinCreateEvent.Delete) },
                        deleteEnabled = ui.typed > 0,
                    )
                }
            },
        ) {
            // Skipping an empty list means no chip row takes up space.
            if (ui.chips.isNotEmpty()) StepChips(steps = ui.chips)
            Text(stringResource(R.string.signup_pin_create_title), style = MaterialTheme.typography.headlineLarge)
            if (ui.bothVerified) OkNote(stringResource(R.string.signup_pin_create_verified))
            Text(
                stringResource(R.string.signup_pin_create_body),
                style = MaterialTheme.typography.bodyMedium,
                color = IxnevelTheme.colors.muted,
            )
            // The tooSimple flag only shows this error; the keypad stays enabled.
            if (ui.tooSimple) ErrNote(stringResource(R.string.signup_pin_create_too_simple))
            // An inline failure reuses the same Retry and SignIn events that FlowLoadable is
            // given.
            ui.failure?.let { f -> ScreenStateView(f, onRetry = { onEvent(PinCreateEvent.Retry) }, onSignIn = { onEvent(PinCreateEvent.SignIn) }) }
        }
    }
}
