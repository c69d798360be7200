/*
 * Renders the signup step where the user confirms or enters an email after choosing a social
 * provider. The composable holds no state of its own. It draws everything from a SocialEmailUi
 * snapshot wrapped in Loadable and reports each interaction as a SocialEmailEvent through onEvent,
 * so the caller owns every change. FlowLoadable takes the whole-screen back, retry and sign-in
 * handlers, and passes the loaded ui to the content lambda. Errors from sending the code are shown
 * inside the form through ui.failure.
 */
package com.ixnevel.merchant.feature.signup.social_email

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
import com.ixnevel.merchant.core.net.gen.AuthSignupFlowProviderCase
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestVia
import com.ixnevel.merchant.feature.signup.kit.Banner
import com.ixnevel.merchant.feature.signup.kit.ErrNote
import com.ixnevel.merchant.feature.signup.kit.FlowLoadable
import com.ixnevel.merchant.feature.signup.kit.FlowScaffold
import com.ixnevel.merchant.feature.signup.kit.GhostButton
import com.ixnevel.merchant.feature.signup.kit.StepChips
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun SocialEmailScreen(state: Loadable<SocialEmailUi>, onEvent: (SocialEmailEvent) -> Unit) {
    FlowLoadable(
        state = state,
        onBack = { onEvent(SocialEmailEvent.Back) },
        onRetry = { onEvent(SocialEmailEvent.Retry) },
        onSignIn = { onEvent(SocialEmailEvent.SignIn) },
    ) { ui ->
        val c = IxnevelTheme.colors
        // The provider label is resolved once and reused by both the Ok text and the no-email
        // banner title. Any via value other than Google, Facebook or Apple falls back to a generic
        // label.
        val provider = stringResource(
            when (ui.via) {
                AuthStartSignupRequestVia.Google -> R.string.signup_social_email_provider_google
                AuthStartSignupRequestVia.Facebook -> R.string.signup_social_email_provider_facebook
                AuthStartSignupRequestVia.Apple -> R.string.signup_social_email_provider_apple
                else -> R.string.signup_social_email_provider_other
            }
        )
        // The footer holds the send button and the alternative route. While ui.sending is true,
        // the send button is disabled and relabelled, so repeated taps emit no further Send events
        // until the caller clears the flag.
        FlowScaffold(
            onBack = { onEvent(SocialEmailEvent.Back) },
            footer = {
                IxnevelButton(
                    text = stringResource(if (ui.sending) R.string.signup_social_email_sending
                    else R.string.signup_social_email_send_code),
                    onClick = { onEvent(SocialEmailEvent.Send) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !ui.sending,
                )
                GhostButton(
                    text = stringResource(R.string.signup_social_email_different_way),
                    onClick = { onEvent(SocialEmailEvent.DifferentWay) },
                )
            },
        ) {
            StepChips(ui.chips)
            Text(
                stringResource(R.string.signup_social_email_title),
                style = MaterialTheme.typography.headlineLarge
            )

            // In the Ok case only a muted note naming the provider is shown. Relay gets its own
            // warning banner. Every other case gets a warning banner whose title names the
            // provider.
            when (ui.case) {
                AuthSignupFlowProviderCase.Ok ->
                    Text(
                        stringResource(R.string.signup_social_email_ok, provider),
                        style = MaterialTheme.typography.bodyMedium,
                        color = c.muted,
                    )

                AuthSignupFlowProviderCase.Relay -> Banner(
                    color = c.warn,
                    title = stringResource(R.string.signup_social_email_relay_title),
                    body = stringResource(R.string.signup_social_email_relay_body),
                )

                else -> Banner(
                    color = c.warn,
                    title = stringResource(R.string.signup_social_email_none_title, provider),
                    body = stringResource(R.string.signup_social_email_none_body),
                )
            }

            // Each keystroke is sent out as Changed, and the field displays ui.email. Typed text
            // therefore appears only after the caller writes it back into the state. The error
            // styling and the supporting message both follow ui.invalid.
            OutlinedTextField(
                value = ui.email,
                onValueChange = { onEvent(SocialEmailEvent.Changed(it)) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                label = { Text(stringResource(R.string.signup_social_email_email_label)) },
                placeholder = { Text("you@domain.com") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                isError = ui.invalid,
                supportingText = if (ui.invalid) {
                    { Text(stringResource(R.string.signup_social_email_invalid), color = c.bad.content) }
                } else null,
            )
            // The required note has its own flag, separate from ui.invalid, so it and the invalid
            // message can appear together or independently.
            if (ui.required) ErrNote(stringResource(R.string.signup_social_email_required))
            Text(
                stringResource(R.string.signup_social_email_next),
                style = MaterialTheme.typography.bodySmall,
                color = c.muted
            )
            // A failure here is shown under the form instead of replacing the screen. Its retry
            // emits Send, which repeats the send, rather than the Retry event handed to
            // FlowLoadable for the whole screen.
            ui.failure?.let {
                ScreenStateView(
                    state = it,
                    onRetry = { onEvent(SocialEmailEvent.Send) },
                    onSignIn = { onEvent(SocialEmailEvent.SignIn) },
                )
            }
        }
    }
}
