/*
 * Renders the location permission step as stateless UI: a failure panel, an allow button and a
 * not-now button. Every tap, including retry and sign-in from the failure panel, becomes a
 * PermLocationEvent passed to onEvent, and no decision is made here.
 */
package com.ixnevel.merchant.feature.system.perm_location

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.system.kit.SysFailure
import com.ixnevel.merchant.feature.system.kit.SysGhost
import com.ixnevel.merchant.feature.system.kit.SysPage
import com.ixnevel.merchant.feature.system.kit.SysPrimary

@Composable
fun PermLocationScreen(
    state: PermLocationUi,
    onEvent: (PermLocationEvent) -> Unit,
) {
    SysPage(
        actions = {
            SysFailure(
                failure = state.failure,
                onRetry = { onEvent(PermLocationEvent.Retry) },
                onSignIn = { onEvent(PermLocationEvent.SignIn) },
            )

            SysPrimary(
                label = when {
                    // While submitting, the primary button shows the checking label and both
                    // buttons are disabled, so a second tap cannot start another check.
                    state.submitting -> stringResource(R.string.system_perm_location_checking)
                    else -> stringResource(R.string.system_perm_location_allow)
                },
                onClick = { onEvent(PermLocationEvent.Allow) },
                enabled = !state.submitting,
            )
            SysGhost(
                label = stringResource(R.string.system_perm_location_not_now),
                onClick = { onEvent(PermLocationEvent.NotNow) },
                enabled = !state.submitting,
            )
        },
    ) {}
}
