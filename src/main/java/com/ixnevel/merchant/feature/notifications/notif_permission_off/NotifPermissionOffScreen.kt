/*
 * Draws the notification-permission-off screen as a stateless composable. It reads only the
 * NotifOffUi passed in and reports taps outward, either as NotifPermissionOffEvent values through
 * onEvent or, for the settings hand-off, through the separate onOpenSettings callback. The layout
 * is a J10Page with a fixed footer of primary and ghost buttons, above a body holding the hero, a
 * card, an optional success banner and the failure view.
 */
package com.ixnevel.merchant.feature.notifications.notif_permission_off

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.team.invite_manage.J10Banner
import com.ixnevel.merchant.feature.team.invite_manage.J10Card
import com.ixnevel.merchant.feature.team.invite_manage.J10FailureView
import com.ixnevel.merchant.feature.team.invite_manage.J10Ghost
import com.ixnevel.merchant.feature.team.invite_manage.J10Hero
import com.ixnevel.merchant.feature.team.invite_manage.J10Page
import com.ixnevel.merchant.feature.team.invite_manage.J10Primary
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// ─── Public screen ───

@Composable
fun NotifPermissionOffScreen(
    state: NotifOffUi,
    onEvent: (NotifPermissionOffEvent) -> Unit,
    onOpenSettings: () -> Unit,
) {
    val colors = IxnevelTheme.colors

    // Back navigation and the "later" ghost button both emit NotNow, so whoever consumes the
    // events handles either way out the same.
    J10Page(
        onBack = { onEvent(NotifPermissionOffEvent.NotNow) },
        footer = {
            // The primary CTA opens OS settings, showing loading while registering.
            J10Primary(
                stringResource(R.string.notifications_notif_permission_off_open),
                onOpenSettings,
                loading = state.registering,
                enabled = !state.registering,
            )
            J10Ghost(
                stringResource(R.string.notifications_notif_permission_off_later),
                onClick = { onEvent(NotifPermissionOffEvent.NotNow) },
            )
        },
    ) {
        // Hero: warn-coloured bell.
        J10Hero(
            color = colors.warn,
            icon = IxnevelIcons.bell,
            title = stringResource(R.string.notifications_notif_permission_off_title),
            body = stringResource(R.string.notifications_notif_permission_off_body),
        )

        // What is blocked and what is missed while notifications are off.
        J10Card(padding = 0, content = ComposableSingletonsNotifPermissionOffScreenKt.notifOffCardContent)

        val enabled = state.done
        // The banner appears only while state.done is true. When it is false this slot draws
        // nothing, and the hero's warning is the only status shown.
        if (enabled) {
            // Permission granted: show the ok banner.
            J10Banner(
                colors.ok,
                stringResource(R.string.notifications_notif_permission_off_on),
                null,
                IxnevelIcons.check,
            )
        }

        // Receives state.error on every recomposition. Its retry and sign-in actions become
        // Retry and SignIn events instead of being handled here.
        J10FailureView(
            state.error,
            onRetry = { onEvent(NotifPermissionOffEvent.Retry) },
            onSignIn = { onEvent(NotifPermissionOffEvent.SignIn) },
        )
    }
}
