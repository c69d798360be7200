/*
 * Shows the notifications prompt: a header with a title and body as the page content, and an
 * action area with any failure (offering retry and sign-in), an allow button and a "not now"
 * button. Every tap is passed to onEvent as a PermNotificationsEvent. The screen keeps no state of
 * its own and draws only from PermNotificationsUi.
 */
package com.ixnevel.merchant.feature.system.perm_notifications

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.system.kit.SysFailure
import com.ixnevel.merchant.feature.system.kit.SysGhost
import com.ixnevel.merchant.feature.system.kit.SysHeader
import com.ixnevel.merchant.feature.system.kit.SysPage
import com.ixnevel.merchant.feature.system.kit.SysPrimary

/**
 * The notifications prime screen.
 */
@Composable
fun PermNotificationsScreen(
    state: PermNotificationsUi,
    onEvent: (PermNotificationsEvent) -> Unit,
) {
    // While state.sending is true, both buttons are disabled and the primary label switches to the
    // sending text, so a second tap cannot start another registration.
    SysPage(
        actions = {
            SysFailure(
                failure = state.failure,
                onRetry = { onEvent(PermNotificationsEvent.Retry) },
                onSignIn = { onEvent(PermNotificationsEvent.SignIn) },
            )

            SysPrimary(
                label = stringResource(
                    if (state.sending) R.string.system_perm_notifications_sending
                    else R.string.system_perm_notifications_allow,
                ),
                onClick = { onEvent(PermNotificationsEvent.Allow) },
                enabled = !state.sending,
            )
            SysGhost(
                label = stringResource(R.string.system_perm_notifications_not_now),
                onClick = { onEvent(PermNotificationsEvent.NotNow) },
                enabled = !state.sending,
            )
        },
    ) {
        SysHeader(
            title = stringResource(R.string.system_perm_notifications_title),
            body = stringResource(R.string.system_perm_notifications_body),
        )
    }
}
