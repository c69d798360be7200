/*
 * Stateless confirmation UI inside the shared settings page scaffold, where every tap becomes a
 * SetLogoutEvent passed to the caller's handler. state.busy switches the danger button to its busy
 * label and disables the ghost button. state.failure is rendered below the hero by StFailureView.
 */
package com.ixnevel.merchant.feature.settings.set_logout

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.settings.settings.StDanger
import com.ixnevel.merchant.feature.settings.settings.StFailureView
import com.ixnevel.merchant.feature.settings.settings.StGhost
import com.ixnevel.merchant.feature.settings.settings.StHero
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.neutral
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Logout confirmation: hero with consequence copy, danger "Log Out" CTA (busy
 * while signing out) and ghost "Cancel".
 */
@Composable
fun SetLogoutScreen(state: SetLogoutUi, onEvent: (SetLogoutEvent) -> Unit) {
    // Back navigation sends the same Cancel event as the ghost button, so both ways out of the
    // screen go through one handling path in the view model.
    StPage(
        title = null,
        onBack = { if (!state.busy) onEvent(SetLogoutEvent.Cancel) },
        footer = {
            StDanger(
                label = stringResource(R.string.settings_set_logout_action),
                onClick = { onEvent(SetLogoutEvent.LogOut) },
                busy = state.busy,
                busyLabel = stringResource(R.string.settings_set_logout_busy),
            )
            // Cancel is disabled while signing out.
            StGhost(
                label = stringResource(R.string.settings_set_logout_cancel),
                onClick = { onEvent(SetLogoutEvent.Cancel) },
                enabled = !state.busy,
            )
        },
    ) {
        StHero(
            tone = IxnevelTheme.colors.neutral(),
            icon = IxnevelIcons.undo,
            title = stringResource(R.string.settings_set_logout_title),
            body = stringResource(R.string.settings_set_logout_body),
        )
        // Both callbacks send LogOut, so whichever action the failure view offers retries the
        // sign-out rather than dismissing the screen.
        StFailureView(
            state.failure,
            { onEvent(SetLogoutEvent.LogOut) },
            { onEvent(SetLogoutEvent.LogOut) },
        )
    }
}
