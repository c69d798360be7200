/*
 * Shows the locked-PIN screen: a scrolling block with the lockout message and a switch-account
 * link, above a fixed footer with reset and try-again buttons. PinLockedScreen hands the state to
 * LoadableContent, which calls Content only once a PinLockedUi is available. Every user action is
 * sent as a PinLockedEvent through the one onEvent callback.
 */
package com.ixnevel.merchant.feature.signin.pin_locked

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signin.login_returning.SigninIcons
import com.ixnevel.merchant.feature.signin.login_returning.StatusHero
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun PinLockedScreen(state: Loadable<PinLockedUi>, onEvent: (PinLockedEvent) -> Unit) {
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        // The retry and sign-in callbacks both send PinLockedEvent.Retry, so whoever receives the
        // event cannot tell them apart.
        LoadableContent(
            state = state,
            onRetry = { onEvent(PinLockedEvent.Retry) },
            onSignIn = { onEvent(PinLockedEvent.Retry) },
        ) { ui -> Content(ui, onEvent) }
    }
}

@Composable
private fun Content(ui: PinLockedUi, onEvent: (PinLockedEvent) -> Unit) {
    val c = IxnevelTheme.colors
    Column(Modifier.fillMaxSize()) {
        // weight(1f) gives this column all the height the footer leaves over, so the buttons stay
        // at the bottom. If the message is too tall, only this part scrolls. When it fits,
        // CenterVertically centers it.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // lockMinutes and maxTries are turned into text and passed through ltr before they
            // fill the title and body placeholders.
            StatusHero(
                color = c.bad,
                icon = SigninIcons.lock,
                title = stringResource(R.string.signin_pin_locked_title, ltr(ui.lockMinutes.toString())),
                body = stringResource(R.string.signin_pin_locked_body, ltr(ui.maxTries.toString())),
            )
            // heightIn keeps the link's touch area at least 48dp tall, even though it shows only a
            // small label.
            TextButton(
                onClick = { onEvent(PinLockedEvent.SwitchAccount) },
                modifier = Modifier.heightIn(min = 48.dp),
            ) {
                Text(
                    text = stringResource(R.string.signin_pin_locked_switch),
                    color = c.accent.content,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            IxnevelButton(stringResource(R.string.signin_pin_locked_reset), { onEvent(PinLockedEvent.Reset) }, Modifier.fillMaxWidth())
            // If ui.open is true, the plain label is used. If it is false and retryAt is set, the
            // label shows that retryAt text, for example "14:30". If retryAt is null, the plain
            // label is used as well.
            val tryAgainLabel = if (ui.open) stringResource(R.string.signin_pin_locked_try_again)
            else ui.retryAt?.let { stringResource(R.string.signin_pin_locked_try_again_at, ltr(it)) }
                ?: stringResource(R.string.signin_pin_locked_try_again)
            // ui.open, the same flag that picks the label above, is passed as the button's fourth
            // argument.
            IxnevelButton(tryAgainLabel, { onEvent(PinLockedEvent.TryAgain) }, Modifier.fillMaxWidth(), ui.open)
        }
    }
}
