package com.ixnevel.merchant.feature.signup.email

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
import com.ixnevel.merchant.feature.signup.kit.GhostButton
import com.ixnevel.merchant.feature.signup.kit.StepChips
import com.ixnevel.merchant.feature.signup.kit.OkNote
import com.ixnevel.merchant.feature.signup.kit.ErrNote
import com.ixnevel.merchant.feature.signup.kit.Banner
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Signup email step. [EmailEvent.Send] sends the code; [EmailEvent.LoginInstead]
 * and [EmailEvent.UseDifferent] are offered when the email is taken or otherwise
 * unusable. The footer CTAs (exists / other / idle) are driven off [EmailUi].
 */
@Composable
fun EmailScreen(state: Loadable<EmailUi>, onEvent: (EmailEvent) -> Unit) {
    FlowLoadable(
        state,
        onBack = { onEvent(EmailEvent.Back) },
        onRetry = { onEvent(EmailEvent.Retry) },
        onSignIn = { onEvent(EmailEvent.SignIn) },
    ) { ui ->
        val c = IxnevelTheme.colors
        FlowScaffold(
            onBack = { onEvent(EmailEvent.Back) },
            footer = {
                when {
                    // Branches are checked in order, so when both exists and other are set, only
                    // the login-instead pair appears and exactly one footer is ever rendered.
                    ui.exists -> {
                        // The filled button makes logging in the main action for a taken email,
                        // with changing the email as the lighter ghost option below.
                        IxnevelButton(
                            text = stringResource(R.string.signup_email_login_instead),
                            onClick = { onEvent(EmailEvent.LoginInstead) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                        GhostButton(
                            text = stringResource(R.string.signup_email_different),
                            onClick = { onEvent(EmailEvent.UseDifferent) },
                        )
                    }
                    // When other is set, changing the email is the only footer action, so no send
                    // button is offered until the state clears the flag.
                    ui.other -> {
                        IxnevelButton(
                            text = stringResource(R.string.signup_email_different),
                            onClick = { onEvent(EmailEvent.UseDifferent) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    else -> {
                        // While sending, the button is disabled and its label switches, so
                        // repeated taps cannot queue extra Send events during a request.
                        IxnevelButton(
                            text = stringResource(if (ui.sending) R.string.signup_email_sending else R.string.signup_email_send_code),
                            onClick = { onEvent(EmailEvent.Send) },
                            enabled = !ui.sending,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            },
        ) {
            // Step chips appear whenever second is set, even if mobileVerified is false.
            if (ui.second) StepChips(ui.chips)
            Text(stringResource(R.string.signup_email_title), style = MaterialTheme.typography.headlineLarge)
            // The verified note and the second body text both need second and mobileVerified
            // together; with second alone the first body text is shown.
            if (ui.second && ui.mobileVerified) OkNote(stringResource(R.string.signup_email_mobile_verified))
            Text(
                stringResource(if (ui.second && ui.mobileVerified) R.string.signup_email_body_second else R.string.signup_email_body_first),
                style = MaterialTheme.typography.bodyMedium,
                color = c.muted,
            )
            // The field is controlled: what it shows comes only from ui.email, so typed text
            // appears only once Changed has been handled and new state comes back. It is styled as
            // an error for invalid, exists or other, but only invalid adds text under it.
            OutlinedTextField(
                value = ui.email,
                onValueChange = { onEvent(EmailEvent.Changed(it)) },
                label = { Text(stringResource(R.string.signup_email_label)) },
                placeholder = { Text(stringResource(R.string.signup_email_placeholder)) },
                singleLine = true,
                isError = ui.invalid || ui.exists || ui.other,
                supportingText = if (ui.invalid) {
                    {
                        Text(
                            stringResource(R.string.signup_email_invalid),
                            color = c.bad.content,
                        )
                    }
                } else {
                    // Passing null rather than an empty lambda leaves no supporting-text slot, so
                    // the field keeps its normal height.
                    null
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                modifier = Modifier.fillMaxWidth(),
            )
            // The required flag is not part of isError, so an empty email is reported only by this
            // note and the field keeps its normal styling.
            if (ui.required) ErrNote(stringResource(R.string.signup_email_required))
            // The two banners are tested separately, so both can show at once even though the
            // footer above picks only the exists actions.
            if (ui.exists) {
                Banner(c.info, stringResource(R.string.signup_email_exists_title), stringResource(R.string.signup_email_exists_body))
            }
            if (ui.other) {
                Banner(c.warn, stringResource(R.string.signup_email_other_title), stringResource(R.string.signup_email_other_body))
            }
            // A failure is drawn inline below the form instead of replacing it, and its retry
            // sends Send, while the outer loader's retry sends Retry.
            ui.failure?.let { f ->
                // Retry re-sends the code.
                ScreenStateView(f, onRetry = { onEvent(EmailEvent.Send) }, onSignIn = { onEvent(EmailEvent.SignIn) })
            }
        }
    }
}
