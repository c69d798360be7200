/*
 * Renders the optional biometric sign-in step as a stateless composable that reads a BioEnrolUi
 * snapshot and reports user choices to the caller as BioEnrolEvent values. The action area shows
 * one of three button pairs. Because locked is checked before submitting, a locked state wins even
 * while a request is in flight. The body always shows the hero, then the locked note and any
 * failure view below it.
 */
package com.ixnevel.merchant.feature.signup.bio_enrol

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.kit.FlowScaffold
import com.ixnevel.merchant.feature.signup.kit.GhostButton
import com.ixnevel.merchant.feature.signup.kit.Hero
import com.ixnevel.merchant.feature.signup.kit.LoadingButton
import com.ixnevel.merchant.feature.signup.kit.ErrNote
import com.ixnevel.merchant.feature.signup.kit.fingerprintIcon
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Optional biometric sign-in — pure UI: [BioEnrolUi] + typed [BioEnrolEvent]s. */
@Composable
fun BioEnrolScreen(ui: BioEnrolUi, onEvent: (BioEnrolEvent) -> Unit) {
        FlowScaffold(
            null,
            footer = {
                when {
                    ui.locked -> {
                        IxnevelButton(stringResource(R.string.signup_bio_enrol_off), onClick = {}, modifier = Modifier.fillMaxWidth(), enabled = false)
                        // While locked, this continue button is the only action that emits an
                        // event, and it sends NotNow.
                        GhostButton(stringResource(R.string.signup_bio_enrol_continue), onClick = { onEvent(BioEnrolEvent.NotNow) })
                    }
                    // Only reached when not locked, so the spinner and locked note never appear
                    // together.
                    ui.submitting -> {
                        LoadingButton(stringResource(R.string.signup_bio_enrol_turning_on))
                        // Disabled so no NotNow can be sent while the turn-on request is pending.
                        GhostButton(stringResource(R.string.signup_bio_enrol_not_now), onClick = {}, enabled = false)
                    }
                    else -> {
                        IxnevelButton(stringResource(R.string.signup_bio_enrol_turn_on), onClick = { onEvent(BioEnrolEvent.TurnOn) }, modifier = Modifier.fillMaxWidth())
                        // This state emits the only TurnOn outside the failure view.
                        GhostButton(stringResource(R.string.signup_bio_enrol_not_now), onClick = { onEvent(BioEnrolEvent.NotNow) })
                    }
                }
            }
        ) {
            Hero(
                color = IxnevelTheme.colors.accent,
                icon = fingerprintIcon,
                title = stringResource(R.string.signup_bio_enrol_title),
                body = stringResource(R.string.signup_bio_enrol_body)
            )
            if (ui.locked) ErrNote(stringResource(R.string.signup_bio_enrol_locked), centered = true)
            // A non-null failure takes retry back through TurnOn, so it re-enters the same path as
            // the primary button, and also offers SignIn.
            ui.failure?.let { ScreenStateView(it, onRetry = { onEvent(BioEnrolEvent.TurnOn) }, onSignIn = { onEvent(BioEnrolEvent.SignIn) }) }
        }
    }
