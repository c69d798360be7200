/*
 * Renders the team settings page with a header, an optional warning pill and one card that pairs
 * each role's label with its description. The only event it sends is Back, and only
 * SetTeamState.invitedRow changes what appears.
 */
package com.ixnevel.merchant.feature.team.set_team

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.settings.settings.StCard
import com.ixnevel.merchant.feature.settings.settings.StKv
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.StPill
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun SetTeamScreen(state: SetTeamState, onEvent: (SetTeamEvent) -> Unit) {
    StPage(
        title = stringResource(R.string.set_team_title),
        onBack = { onEvent(SetTeamEvent.Back) },
        rightAccessory =
            if (state.invitedRow) (@Composable {
                StPill(stringResource(R.string.team_set_team_invited), IxnevelTheme.colors.warn)
            }) else (@Composable {}),
    ) {
        StCard {
            Text(stringResource(R.string.team_set_team_roles), style = MaterialTheme.typography.titleMedium)
            // The role labels come from the settings strings and the descriptions from the team
            // strings. Rows are always listed as owner, manager, cashier, whatever the user's own
            // role is.
            StKv(stringResource(R.string.settings_settings_role_owner), stringResource(R.string.team_set_team_role_owner))
            StKv(stringResource(R.string.settings_settings_role_manager), stringResource(R.string.team_set_team_role_manager))
            StKv(stringResource(R.string.settings_settings_role_cashier), stringResource(R.string.team_set_team_role_cashier))
        }
    }
}
