/*
 * Renders the login-methods security screen from a SetLoginMethodsUi state and reports every user
 * action back as a SetLoginMethodsEvent through onEvent. The page shell handles loading, retry and
 * sign-in, and hands its loaded value to the content, whose methods list becomes one row per
 * method. MethodRow derives each row's icon, title, subtitle and trailing control from the
 * method's type and state. A connect link is the only action a row can raise, and it stays
 * disabled while state.connecting holds a value.
 */
package com.ixnevel.merchant.feature.security.set_login_methods

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.SecurityConnectRequestProvider
import com.ixnevel.merchant.core.net.gen.SecurityLoginMethod
import com.ixnevel.merchant.core.net.gen.SecurityLoginMethodStateInline
import com.ixnevel.merchant.core.net.gen.SecurityLoginMethodType
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Banner
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Failure
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Link
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Pill
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.support.support_chat.J2Icons
import com.ixnevel.merchant.feature.support.support_chat.J2Row
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr

/**
 * Lists the account's login methods, shows a banner when a connect attempt
 * was refused, and lets the user connect the social providers.
 */
@Composable
fun SetLoginMethodsScreen(
    state: SetLoginMethodsUi,
    onEvent: (SetLoginMethodsEvent) -> Unit,
) {
    val title = stringResource(R.string.security_set_login_methods_title)
    // The callbacks are remembered with onEvent as the key, so they keep the same identity across
    // recompositions until onEvent itself changes.
    Rv1Page(
        title = title,
        onBack = remember(onEvent) { { onEvent(SetLoginMethodsEvent.Back) } },
        state = state.loaded,
        onRetry = remember(onEvent) { { onEvent(SetLoginMethodsEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(SetLoginMethodsEvent.SignIn) } },
    ) { methods ->
        Text(
            stringResource(R.string.security_set_login_methods_intro),
            style = MaterialTheme.typography.bodyMedium,
        )
        // A null refusal draws no banner. InUse gets a warning banner and Cancelled a neutral one,
        // so a dismissed provider prompt looks milder than an identifier that is already taken.
        when (state.refusal) {
            ConnectRefusal.InUse ->
                Rv1Banner(
                    Rv1Tone.Warn, IxnevelIcons.alert,
                    stringResource(R.string.security_set_login_methods_in_use_title),
                    stringResource(R.string.security_set_login_methods_in_use_body),
                )
            ConnectRefusal.Cancelled ->
                Rv1Banner(
                    Rv1Tone.Neutral, IxnevelIcons.info,
                    stringResource(R.string.security_set_login_methods_cancelled_title),
                    stringResource(R.string.security_set_login_methods_cancelled_body),
                )
            null -> Unit
        }
        // Passing index > 0 as the divider flag leaves the first row without one, so a list of
        // three methods puts dividers only above the second and third rows.
        Rv1Card {
            methods.methods.forEachIndexed { index, method ->
                MethodRow(method, index > 0, state, onEvent)
            }
        }
        // The failure slot sits below the card and raises the same Retry and SignIn events as the
        // page shell.
        Rv1Failure(
            state.failure,
            remember(onEvent) { { onEvent(SetLoginMethodsEvent.Retry) } },
            remember(onEvent) { { onEvent(SetLoginMethodsEvent.SignIn) } },
        )
    }
}

@Composable
private fun MethodRow(
    m: SecurityLoginMethod,
    divider: Boolean,
    state: SetLoginMethodsUi,
    onEvent: (SetLoginMethodsEvent) -> Unit,
) {
    val type = m.type
    // The when is used as a value, so it has to cover every type. Unknown falls back to the
    // generic "other" label.
    val (icon, title) = when (type) {
        SecurityLoginMethodType.Mobile ->
            J2Icons.mobile to stringResource(R.string.security_set_login_methods_mobile)
        SecurityLoginMethodType.Email ->
            IxnevelIcons.mail to stringResource(R.string.security_set_login_methods_email)
        SecurityLoginMethodType.Google ->
            J2Icons.globe to stringResource(R.string.security_set_login_methods_google)
        SecurityLoginMethodType.Facebook ->
            IxnevelIcons.user to stringResource(R.string.security_set_login_methods_facebook)
        SecurityLoginMethodType.Apple ->
            J2Icons.mobile to stringResource(R.string.security_set_login_methods_apple)
        SecurityLoginMethodType.Unknown ->
            J2Icons.globe to stringResource(R.string.security_set_login_methods_other)
    }
    // Only the On and Connected states count as connected; every other state renders as not
    // connected.
    val connected = m.state == SecurityLoginMethodStateInline.On ||
        m.state == SecurityLoginMethodStateInline.Connected
    // Only the social providers can be connected from this screen.
    val provider = when (type) {
        SecurityLoginMethodType.Google -> SecurityConnectRequestProvider.Google
        SecurityLoginMethodType.Facebook -> SecurityConnectRequestProvider.Facebook
        SecurityLoginMethodType.Apple -> SecurityConnectRequestProvider.Apple
        else -> null
    }
    // The masked identifier is wrapped with ltr and stays null when the method has none.
    val identifier = m.identifierMasked?.let { ltr(it) }
    // A disconnected method always shows the not-connected text. A connected primary method with
    // an identifier shows it inside the "main" string, while any other connected method shows the
    // bare identifier, or no subtitle when it is null.
    val sub = when {
        !connected -> stringResource(R.string.security_set_login_methods_not_connected)
        m.primary && identifier != null ->
            stringResource(R.string.security_set_login_methods_main, identifier)
        else -> identifier
    }
    J2Row(
        icon, title, sub, divider = divider,
        trailing = {
            when {
                // Connected social providers say "connected" and connected mobile or email says
                // "on", both in the Ok tone.
                connected -> Rv1Pill(
                    stringResource(
                        if (provider != null)
                            R.string.security_set_login_methods_connected
                        else R.string.security_set_login_methods_on
                    ),
                    Rv1Tone.Ok,
                )
                // This branch is reached only for a social provider that is not yet connected.
                // Mobile, Email and Unknown rows that are off fall through to the neutral "off"
                // pill below.
                provider != null -> Rv1Link(
                    stringResource(R.string.security_set_login_methods_connect),
                    remember(onEvent, provider) {
                        { onEvent(SetLoginMethodsEvent.Connect(provider)) }
                    },
                    // two different methods cannot connect simultaneously
                    enabled = state.connecting == null,
                )
                else -> Rv1Pill(
                    stringResource(R.string.security_set_login_methods_off),
                    Rv1Tone.Neutral,
                )
            }
        },
    )
}
