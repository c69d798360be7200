/*
 * Draws the background-alerts permission page purely from a PermBackgroundAlertsUi snapshot and
 * turns every tap into a PermBackgroundAlertsEvent passed to onEvent, keeping no state of its own.
 * The actions slot carries the failure block and the two actions, and the body carries the hero, the
 * conditional banner, the settings steps and the impact card. The view model replaces the whole
 * state object at each step, so each render shows exactly one phase: idle, sending, still
 * restricted or failed.
 */
package com.ixnevel.merchant.feature.notifications.perm_background_alerts

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.system.kit.SysBanner
import com.ixnevel.merchant.feature.system.kit.SysCard
import com.ixnevel.merchant.feature.system.kit.SysFailure
import com.ixnevel.merchant.feature.system.kit.SysGhost
import com.ixnevel.merchant.feature.system.kit.SysHero
import com.ixnevel.merchant.feature.system.kit.SysPage
import com.ixnevel.merchant.feature.system.kit.SysPrimary
import com.ixnevel.merchant.feature.system.kit.SysTone
import com.ixnevel.merchant.ui.components.IxnevelIcons

/**
 * Notif permBackgroundAlerts — the merchant's background-alerts permission screen: a hero, a warning
 * banner shown only while the app still reads background-restricted, and an impact card, driven by
 * [PermBackgroundAlertsViewModel]. The primary opens this app's Settings, the ghost goes back
 * (or home when opened cold).
 */
@Composable
fun PermBackgroundAlertsScreen(
    state: PermBackgroundAlertsUi,
    onEvent: (PermBackgroundAlertsEvent) -> Unit,
) {
    // Both buttons are disabled while state.sending is true, so a tap during an in-flight report
    // is blocked here as well as by the view model's own sending check; the failure block's retry
    // and sign-in actions map straight to the matching events.
    SysPage(
        actions = {
            SysFailure(
                failure = state.failure,
                onRetry = { onEvent(PermBackgroundAlertsEvent.Retry) },
                onSignIn = { onEvent(PermBackgroundAlertsEvent.SignIn) },
            )
            SysPrimary(
                stringResource(R.string.notifications_perm_background_alerts_open_settings),
                onClick = { onEvent(PermBackgroundAlertsEvent.OpenSettings) },
                enabled = !state.sending,
            )
            SysGhost(
                stringResource(R.string.notifications_perm_background_alerts_not_now),
                onClick = { onEvent(PermBackgroundAlertsEvent.NotNow) },
                enabled = !state.sending,
            )
        },
    ) {
        SysHero(
            tone = SysTone.Accent,
            icon = IxnevelIcons.bell,
            title = stringResource(R.string.notifications_perm_background_alerts_title),
            body = stringResource(R.string.notifications_perm_background_alerts_body),
        )
        // The still-restricted banner, shown only while the last report read background as not allowed.
        if (state.stillRestricted) {
            // A failed report rebuilds the state with stillRestricted false, so this banner and
            // the failure block are never shown together.
            SysBanner(
                tone = SysTone.Warn,
                icon = IxnevelIcons.alert,
                title = stringResource(R.string.notifications_perm_background_alerts_still_title),
                body = stringResource(R.string.notifications_perm_background_alerts_still_body),
            )
        }
        // The steps to take in the phone's settings.
        SysCard(ComposableSingletonsPermBackgroundAlertsScreen.backgroundSteps)
        // The impact card.
        SysCard { Text(stringResource(R.string.notifications_perm_background_alerts_impact)) }
    }
}
