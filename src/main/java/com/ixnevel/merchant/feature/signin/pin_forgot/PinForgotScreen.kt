/*
 * Renders the forgot-passcode screen from a Loadable<PinForgotUi>: where the reset code goes,
 * Send code, and, behind "I no longer have this number or email", the two ways to open a recovery
 * case. Every tap leaves as a PinForgotEvent; the screen keeps no state of its own.
 */
package com.ixnevel.merchant.feature.signin.pin_forgot

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.RecoveryLostChannel
import com.ixnevel.merchant.feature.signin.login_returning.PASSCODE_DIGITS
import com.ixnevel.merchant.feature.signin.login_returning.SigninIcons
import com.ixnevel.merchant.feature.signin.login_returning.StatusHero
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** The forgot-passcode screen. */
@Composable
fun PinForgotScreen(state: Loadable<PinForgotUi>, onEvent: (PinForgotEvent) -> Unit) {
    // Only the navigation bar is padded here. The top bar sits above the load state and outside
    // it, so Back stays reachable while the screen is loading or has failed.
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .navigationBarsPadding(),
    ) {
        // The title is empty on purpose, because the hero below carries the heading.
        TopBar(title = "", onBack = { onEvent(PinForgotEvent.Back) })
        // The reset has no signed-in session to renew, so a sign-in request also starts over.
        LoadableContent(
            state = state,
            onRetry = { onEvent(PinForgotEvent.Retry) },
            onSignIn = { onEvent(PinForgotEvent.Retry) },
        ) { ui -> Content(ui, onEvent) }
    }
}

/**
 * Content draws only the loaded state. Every value it shows is read from ui, and every tap goes
 * straight to onEvent.
 */
@Composable
private fun Content(ui: PinForgotUi, onEvent: (PinForgotEvent) -> Unit) {
    // The theme colours are read once and shared by the hero, the texts and the buttons below.
    val c = IxnevelTheme.colors
    // As on the other sign-in screens, the weighted scrolling body sits above a fixed-height Send
    // code button.
    Column(Modifier.fillMaxSize()) {
        // The order weight, then verticalScroll, then padding lets the body scroll inside the
        // leftover height.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // ui.flow.smsTo is filled into the body string and wrapped in ltr, so a phone number
            // or address keeps its left-to-right order in any language.
            StatusHero(
                color = c.accent,
                icon = SigninIcons.lock,
                title = stringResource(R.string.signin_pin_forgot_title),
                body = stringResource(R.string.signin_pin_forgot_body, ltr(ui.flow.smsTo)),
            )
            // PASSCODE_DIGITS is passed twice. The first picks the plural form and the second is
            // the number printed.
            Text(
                pluralStringResource(R.plurals.signin_pin_forgot_step_new_sub, PASSCODE_DIGITS, PASSCODE_DIGITS),
                color = c.muted,
                style = MaterialTheme.typography.bodyMedium,
            )
            // This only sends LostContact. Whether the recovery choices then appear depends on
            // ui.lostOpen from the model.
            TextButton(onClick = { onEvent(PinForgotEvent.LostContact) }, modifier = Modifier.heightIn(min = 48.dp)) {
                Text(stringResource(R.string.signin_pin_forgot_lost), color = c.accent.content)
            }
            // The recovery choices stay folded away until the merchant says the contact is gone.
            if (ui.lostOpen) {
                // This opens a recovery case for a lost SIM. It is disabled while ui.sending is
                // true, so no second request can start from this screen while one is out.
                TextButton(
                    onClick = { onEvent(PinForgotEvent.Recover(RecoveryLostChannel.Sim)) },
                    enabled = !ui.sending,
                ) { Text(stringResource(R.string.signin_pin_forgot_lost_sim)) }
                // This is the same as above but for a lost email address.
                TextButton(
                    onClick = { onEvent(PinForgotEvent.Recover(RecoveryLostChannel.Email)) },
                    enabled = !ui.sending,
                ) { Text(stringResource(R.string.signin_pin_forgot_lost_email)) }
            }
            // A failure shows inline under the choices. Its retry sends SendCode, not Retry, and
            // its sign-in action does nothing.
            ui.failure?.let { ScreenStateView(it, onRetry = { onEvent(PinForgotEvent.SendCode) }, onSignIn = {}) }
        }
        // The button sits outside the scroll. While ui.sending is true it is disabled and its
        // label changes to the sending text.
        IxnevelButton(
            text = stringResource(if (ui.sending) R.string.signin_pin_forgot_sending else R.string.signin_pin_forgot_send),
            onClick = { onEvent(PinForgotEvent.SendCode) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            enabled = !ui.sending,
        )
    }
}
