/*
 * Draws a screen that holds no state of its own: everything comes from SocialExistsUi, and every
 * user action goes back out as a SocialExistsEvent through onEvent. The layout has three parts
 * stacked top to bottom: a bar, a centred message area that can scroll, and an action area pinned
 * to the bottom. The back arrow and the secondary action both send UseDifferentWay, so the caller
 * handles both the same way. While state.submitting is true, the log-in action is locked.
 */
package com.ixnevel.merchant.feature.signup.social_exists

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseHero
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons

/**
 * Social exists: this identity already has an account — log in instead,
 * or go back and use a different way.
 */
@Composable
fun SocialExistsScreen(
    state: SocialExistsUi,
    onEvent: (SocialExistsEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        // The title is empty, so the bar only offers back navigation, which sends the same event
        // as the CaseGhost action below.
        TopBar(
            title = "",
            onBack = { onEvent(SocialExistsEvent.UseDifferentWay) },
        )
        // weight(1f) gives this column the height left over after the bar and the action area,
        // which keeps the buttons at the bottom. On short screens the message scrolls; otherwise
        // Arrangement.Center centres it.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            CaseHero(
                tone = CaseTone.Info,
                icon = IxnevelIcons.user,
                title = stringResource(R.string.signup_social_exists_title),
                // Name the signed-in email clearly, LTR.
                body = state.email?.let {
                    // A non-null email goes into the named body string as its format argument. A
                    // null email falls through the elvis operator to the generic body.
                    stringResource(R.string.signup_social_exists_body_named, it.ltr())
                } ?: stringResource(R.string.signup_social_exists_body),
            )
        }
        // navigationBarsPadding keeps the buttons clear of the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Failure surfaces here (retryable).
            state.failure?.let { fail ->
                ScreenStateView(
                    state = fail,
                    onRetry = { onEvent(SocialExistsEvent.Retry) },
                    onSignIn = {},
                )
            }
            // While submitting, the label changes to the working text and the button is disabled,
            // so no further LogIn events can be sent until the state clears submitting.
            IxnevelButton(
                text = stringResource(
                    if (state.submitting) R.string.signup_social_exists_working
                    else R.string.signup_social_exists_log_in,
                ),
                onClick = { onEvent(SocialExistsEvent.LogIn) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.submitting,
            )
            CaseGhost(
                label = stringResource(R.string.signup_social_exists_different),
                onClick = { onEvent(SocialExistsEvent.UseDifferentWay) },
            )
        }
    }
}
