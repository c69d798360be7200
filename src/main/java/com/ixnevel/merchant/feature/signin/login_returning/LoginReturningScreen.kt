/*
 * Renders the returning-user sign-in screen from a Loadable UI state and sends every user action
 * upward as a LoginReturningEvent, keeping no state of its own. LoginReturningScreen calls
 * SecureWindow, then lets LoadableContent handle the loading and failure states. Once data is
 * present, it either hosts the passcode-error screen when a wrong attempt is recorded or draws
 * Body. Body stacks a scrollable header (glyph, title, shop name, dots, hints, lock-out banner,
 * inline failure) above a fixed keypad and, when fingerprint is available, an unlock button and a
 * forgot link. The caller owns the typed count and the signingIn and fingerprint flags, and must
 * update them in response to the events.
 */
package com.ixnevel.merchant.feature.signin.login_returning

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.privacy.SecureWindow
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * **Login: returning** (Sign-in flow). Passcode pad with dots, optional fingerprint
 * unlock and fingerprint lock-out banner; a wrong code hosts the `passcode-error` screen.
 */
@Composable
fun LoginReturningScreen(
    state: Loadable<LoginReturningUi>,
    onEvent: (LoginReturningEvent) -> Unit,
) {
    // SecureWindow is called on every composition before any content, so it runs whether the state
    // is loading, failed or loaded.
    SecureWindow()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Retry and sign-in both send the same Retry event: this screen is itself the sign-in.
        LoadableContent(
            state = state,
            onRetry = { onEvent(LoginReturningEvent.Retry) },
            onSignIn = { onEvent(LoginReturningEvent.Retry) },
        ) { ui ->
            if (ui.wrong != null) {
                // A wrong code hosts the passcode-error screen.
                val args = buildMap {
                    // Hosted args are all strings. For example, typed 4 and triesLeft 2 give
                    // {"typed":"4","triesLeft":"2"}. A null triesLeft or lockMinutes leaves its
                    // key out entirely rather than sending an empty value.
                    put("typed", ui.typed.toString())
                    ui.triesLeft?.let { put("triesLeft", it.toString()) }
                    ui.lockMinutes?.let { put("lockMinutes", it.toString()) }
                }
                // Events raised by the hosted screen are wrapped in Hosted and go back through the
                // same onEvent. Body is not drawn at all while wrong is non-null.
                HostedState(ScreenId.PASSCODE_ERROR, HostedArgs(ui.wrong, args) { onEvent(LoginReturningEvent.Hosted(it)) })
            } else {
                Body(ui, onEvent)
            }
        }
    }
}

/**
 * Lays out the loaded state: a weighted, scrollable header column followed by the keypad and the
 * bottom block.
 */
@Composable
private fun Body(
    ui: LoginReturningUi,
    onEvent: (LoginReturningEvent) -> Unit,
) {
    // Theme colors are read once and supply the muted and accent tints used throughout the layout.
    val colors = IxnevelTheme.colors
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this header whatever height the keypad and bottom block leave over. The
        // scroll lets it shrink on short screens instead of pushing the keypad off.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(top = 32.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Glyph block.
            Box(
                modifier = Modifier.size(64.dp).background(MaterialTheme.colorScheme.primary, RoundedCornerShape(21.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(IxnevelIcons.nfc, null, modifier = Modifier.size(32.dp), tint = Color.White)
            }
            // A non-null firstName selects the named title and is passed as its format argument;
            // otherwise the generic title is shown.
            Text(
                if (ui.firstName != null) stringResource(R.string.signin_login_returning_title_named, ui.firstName)
                else stringResource(R.string.signin_login_returning_title),
                style = MaterialTheme.typography.headlineMedium,
                textAlign = TextAlign.Center,
            )
            // The shop name line is composed only when shopName is non-null, so no empty gap is
            // reserved for it.
            ui.shopName?.let { name ->
                Text(
                    name,
                    style = MaterialTheme.typography.titleSmall,
                    color = colors.muted,
                    textAlign = TextAlign.Center,
                )
            }
            // Switch account.
            TextButton(
                onClick = { onEvent(LoginReturningEvent.SwitchAccount) },
                modifier = Modifier.heightIn(min = 48.dp),
            ) {
                Text(
                    stringResource(R.string.signin_login_returning_switch),
                    style = MaterialTheme.typography.labelMedium,
                    color = colors.accent.content,
                )
            }
            // Passcode dots.
            PasscodeDots(typed = ui.typed, error = false)
            // The hint text follows the fingerprint flag, matching which unlock options appear
            // below.
            Text(
                stringResource(
                    if (ui.fingerprint) R.string.signin_login_returning_hint_fingerprint
                    else R.string.signin_login_returning_hint_passcode,
                ),
                color = colors.muted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Forgot passcode (shown when there is no fingerprint shortcut).
            if (!ui.fingerprint) {
                // Forgot sits here only when fingerprint is off. With fingerprint on, the same
                // event is offered below the keypad, so exactly one Forgot button shows in either
                // case.
                TextButton(
                    onClick = { onEvent(LoginReturningEvent.Forgot) },
                    modifier = Modifier.heightIn(min = 48.dp),
                ) {
                    Text(
                        stringResource(R.string.signin_login_returning_forgot),
                        style = MaterialTheme.typography.labelLarge,
                        color = colors.accent.content,
                    )
                }
            }
            // Fingerprint lock-out banner.
            if (ui.fingerprintLocked) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Icon(SigninIcons.lock, null, modifier = Modifier.size(16.dp), tint = colors.muted)
                    val resources = LocalResources.current
                    // fingerprintTries is used both to pick the plural form and as the format
                    // argument. For example, 1 selects the singular form and fills in "1".
                    Text(
                        resources.getQuantityString(
                            R.plurals.signin_login_returning_fingerprint_off,
                            ui.fingerprintTries,
                            ui.fingerprintTries,
                        ),
                        color = colors.muted,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            // A failure is shown inline under the header while the loaded content stays on screen.
            // Its retry sends Retry, and the third argument is an empty lambda, so that action
            // does nothing.
            ui.failure?.let { f -> ScreenStateView(f, onRetry = { onEvent(LoginReturningEvent.Retry) }, { }) }
        }

        // Keypad, then the fingerprint unlock block or a bottom spacer.
        PasscodeKeys(
            enabled = !ui.signingIn,
            canDelete = ui.typed > 0,
            onDigit = { onEvent(LoginReturningEvent.Digit(it)) },
            onDelete = { onEvent(LoginReturningEvent.Delete) },
            modifier = Modifier.padding(top = 8.dp),
            onFingerprint = if (ui.fingerprint) ({ onEvent(LoginReturningEvent.Fingerprint) }) else null,
        )
        // The keypad above is disabled while signingIn, and delete is enabled only once at least
        // one digit is typed. It gets a fingerprint callback only when fingerprint is on, and this
        // branch follows the same flag.
        if (ui.fingerprint) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Disabled while signingIn, like the keypad, so neither the keys nor this button
                // can start another attempt during a sign-in.
                IxnevelButton(
                    stringResource(R.string.signin_login_returning_unlock_fingerprint),
                    onClick = { onEvent(LoginReturningEvent.Fingerprint) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !ui.signingIn,
                )
                TextButton(
                    onClick = { onEvent(LoginReturningEvent.Forgot) },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                ) {
                    Text(
                        stringResource(R.string.signin_login_returning_forgot),
                        style = MaterialTheme.typography.labelLarge,
                        color = colors.accent.content,
                    )
                }
            }
        } else {
            // An empty Box with only bottom padding keeps a 12.dp gap under the keypad when the
            // fingerprint block is absent.
            Box(modifier = Modifier.padding(bottom = 12.dp))
        }
    }
}
