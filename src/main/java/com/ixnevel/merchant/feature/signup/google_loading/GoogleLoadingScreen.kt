/*
 * Renders the social sign-up loading step as exactly one of four views chosen from a nullable
 * GoogleLoadingUi. A null state shows Loading. A refused state shows a hosted error screen, and a
 * failure shows ScreenStateView. Otherwise a busy hero appears with a cancel button. The
 * composable only reads state and reports user actions through onEvent as GoogleLoadingEvent
 * values, and every non-null branch offers Cancel, Retry or a hosted event as a way out.
 */
package com.ixnevel.merchant.feature.signup.google_loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestVia
import com.ixnevel.merchant.feature.signup.kit.FlowScaffold
import com.ixnevel.merchant.feature.signup.kit.Hero
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loading
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Signing in with a social provider. Stateless: the state switches between
 * the busy hero, the refused [HostedState], and the cancellable
 * [ScreenStateView], so no branch lacks an exit.
 */
@Composable
fun GoogleLoadingScreen(
    state: GoogleLoadingUi?,
    onEvent: (GoogleLoadingEvent) -> Unit,
) {
    // A null state means there is no data yet, so the placeholder is shown and every later branch
    // is skipped.
    if (state == null) {
        Loading()
        return
    }
    // Refused is checked before failure, so when both are set only the refused view is shown.
    state.refused?.let { refused ->
        Column(
            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Keying remember on onEvent keeps the same callback across recompositions and builds
            // a new one only when onEvent itself changes.
            TopBar("", onBack = remember(onEvent) { { onEvent(GoogleLoadingEvent.Cancel) } })
            // The provider's wire value is passed under the key "provider", and events from the
            // hosted screen are wrapped in GoogleLoadingEvent.Hosted before they reach onEvent.
            HostedState(
                id = ScreenId.GOOGLE_ERROR,
                args = HostedArgs(
                    problem = refused,
                    values = mapOf("provider" to state.via.wire),
                    onAction = remember(onEvent) { { e -> onEvent(GoogleLoadingEvent.Hosted(e)) } },
                ),
            )
        }
        return
    }
    // This branch is reached only when refused is null.
    state.failure?.let { failure ->
        Column(
            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TopBar("", onBack = remember(onEvent) { { onEvent(GoogleLoadingEvent.Cancel) } })
            // Retry and sign-in come from the state view, while back in the top bar still sends
            // Cancel.
            ScreenStateView(
                state = failure,
                onRetry = remember(onEvent) { { onEvent(GoogleLoadingEvent.Retry) } },
                onSignIn = remember(onEvent) { { onEvent(GoogleLoadingEvent.SignIn) } },
            )
        }
        return
    }
    // The provider label is resolved once so title and body format the same string; for example
    // Apple maps to the apple string, and any unlisted via value falls back to the generic label.
    val provider =
        stringResource(
            when (state.via) {
                AuthStartSignupRequestVia.Google ->
                    R.string.signup_google_loading_provider_google
                AuthStartSignupRequestVia.Facebook ->
                    R.string.signup_google_loading_provider_facebook
                AuthStartSignupRequestVia.Apple ->
                    R.string.signup_google_loading_provider_apple
                else ->
                    R.string.signup_google_loading_provider_other
            },
        )
    // In the busy branch the footer button sends Cancel and is at least 56dp tall.
    FlowScaffold(
        null,
        footer = {
            OutlinedButton(
                onClick = remember(onEvent) { { onEvent(GoogleLoadingEvent.Cancel) } },
                modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
                shape = CircleShape,
            ) { Text(stringResource(R.string.signup_google_loading_cancel)) }
        },
    ) {
        // With busy set to true, the hero shows the flow as in progress while the title and body
        // name the provider.
        Hero(
            color = IxnevelTheme.colors.accent,
            icon = IxnevelIcons.user,
            title = stringResource(R.string.signup_google_loading_title, provider),
            body = stringResource(R.string.signup_google_loading_body, provider),
            busy = true,
        )
    }
}
