/*
 * Draws the mobile-number signup step from a Loadable<MobileUi> and turns every tap and keystroke
 * into a MobileEvent passed to onEvent, keeping no state of its own. FlowLoadable receives the
 * back, retry and sign-in handlers and hands the loaded MobileUi to the content lambda. Inside
 * FlowScaffold, the footer's buttons are chosen from the known and other flags. The body switches
 * its title and text between a phone-number sign-in (login) and a fresh signup, then shows the
 * number field and any notes, banners or failure that the flags call for.
 */
package com.ixnevel.merchant.feature.signup.mobile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.kit.FlowLoadable
import com.ixnevel.merchant.feature.signup.kit.FlowScaffold
import com.ixnevel.merchant.feature.signup.kit.StepChips
import com.ixnevel.merchant.feature.signup.kit.OkNote
import com.ixnevel.merchant.feature.signup.kit.ErrNote
import com.ixnevel.merchant.feature.signup.kit.Banner
import com.ixnevel.merchant.feature.signup.kit.GhostButton
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Mobile number step of the signup flow. */
@Composable
fun MobileScreen(state: Loadable<MobileUi>, onEvent: (MobileEvent) -> Unit) {
    // Back, Retry and SignIn from the loading wrapper map one-to-one onto events, so the caller
    // owns all navigation and reloading.
    FlowLoadable(
        state = state,
        onBack = { onEvent(MobileEvent.Back) },
        onRetry = { onEvent(MobileEvent.Retry) },
        onSignIn = { onEvent(MobileEvent.SignIn) },
    ) { ui ->
        val c = IxnevelTheme.colors
        FlowScaffold(
            onBack = { onEvent(MobileEvent.Back) },
            footer = {
                when {
                    // Branch order matters: known is tested before other, so if both are true only
                    // the login and different-number buttons appear; with neither set, the single
                    // send button shows.
                    ui.known -> {
                        // Disabled while ui.sending, so a login cannot be requested while a code
                        // send is still in flight.
                        IxnevelButton(
                            stringResource(R.string.signup_mobile_login_with),
                            onClick = { onEvent(MobileEvent.LoginWithNumber) },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !ui.sending,
                        )
                        GhostButton(
                            stringResource(R.string.signup_mobile_different),
                            onClick = { onEvent(MobileEvent.UseDifferent) },
                        )
                    }

                    // No enabled flag here, so this button stays clickable even while sending;
                    // UseDifferent is the only way forward in this case.
                    ui.other -> IxnevelButton(
                        stringResource(R.string.signup_mobile_different),
                        onClick = { onEvent(MobileEvent.UseDifferent) },
                        modifier = Modifier.fillMaxWidth(),
                    )

                    else -> IxnevelButton(
                        if (ui.sending) stringResource(R.string.signup_mobile_sending)
                        else stringResource(R.string.signup_mobile_send_code),
                        onClick = { onEvent(MobileEvent.Send) },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !ui.sending,
                    )
                }
            },
        ) {
            // The signup steps only apply to a fresh signup, not a phone-number sign-in.
            if (!ui.login) StepChips(ui.chips)
            // The same flag that hides the step chips also swaps the title, so sign-in and signup
            // never share a heading.
            Text(
                stringResource(if (ui.login) R.string.signup_mobile_title_login else R.string.signup_mobile_title),
                style = MaterialTheme.typography.headlineLarge,
            )
            if (ui.login) {
                Text(stringResource(R.string.signup_mobile_body_login), color = c.muted, style = MaterialTheme.typography.bodyMedium)
            } else {
                // The email-verified note and the second body text appear only in the signup
                // branch; with login true, emailVerified has no visible effect.
                if (ui.emailVerified) {
                    OkNote(stringResource(R.string.signup_mobile_email_verified))
                }
                Text(
                    stringResource(if (ui.emailVerified) R.string.signup_mobile_body_second else R.string.signup_mobile_body_first),
                    color = c.muted,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // The field is controlled: typing only emits Changed, and the text on screen changes
            // once new state with an updated ui.mobile comes back. isError marks the outline for
            // invalid, known or other, but the supporting text turns red only for invalid; for
            // example, known alone gives a red outline with the muted hint.
            OutlinedTextField(
                value = ui.mobile,
                onValueChange = { onEvent(MobileEvent.Changed(it)) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                label = { Text(stringResource(R.string.signup_mobile_label)) },
                placeholder = { Text(stringResource(R.string.signup_mobile_placeholder)) },
                prefix = { Text(stringResource(R.string.signup_mobile_prefix)) },
                supportingText = {
                    Text(
                        stringResource(if (ui.invalid) R.string.signup_mobile_invalid else R.string.signup_mobile_hint),
                        color = if (ui.invalid) c.bad.content else c.muted,
                    )
                },
                isError = ui.invalid || ui.known || ui.other,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            )
            // The required note is independent of invalid, so both messages can show together.
            if (ui.required) {
                ErrNote(stringResource(R.string.signup_mobile_required))
            }
            // The known and other banners are checked separately, so both can show together even
            // though the footer only shows the known buttons.
            if (ui.known) {
                Banner(
                    color = c.info,
                    title = stringResource(R.string.signup_mobile_known_title),
                    body = stringResource(R.string.signup_mobile_known_body),
                )
            }
            if (ui.other) {
                Banner(
                    color = c.warn,
                    title = stringResource(R.string.signup_mobile_other_title),
                    body = stringResource(R.string.signup_mobile_other_body),
                )
            }
            // This inline failure view's retry sends Send, not the Retry event used by the loading
            // wrapper, so it repeats the code request rather than reloading the screen.
            ui.failure?.let {
                ScreenStateView(
                    state = it,
                    onRetry = { onEvent(MobileEvent.Send) },
                    onSignIn = { onEvent(MobileEvent.SignIn) },
                )
            }
        }
    }
}
