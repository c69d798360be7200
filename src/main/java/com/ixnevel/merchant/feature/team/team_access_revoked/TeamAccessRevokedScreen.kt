/*
 * Draws the team-access-revoked screen from a Loadable membership response and holds no state of
 * its own. Rv1Page gets the load state along with retry and sign-in callbacks, and the content
 * lambda picks buttons by membership status. Every tap becomes a TeamAccessRevokedEvent passed to
 * onEvent, so the caller decides where to go.
 */
package com.ixnevel.merchant.feature.team.team_access_revoked

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.MeResponse
import com.ixnevel.merchant.core.net.gen.MeResponseMembershipStatus
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.ui.screen.Loadable

@Composable
fun TeamAccessRevokedScreen(
    state: Loadable<MeResponse>,
    onEvent: (TeamAccessRevokedEvent) -> Unit,
) {
    Rv1Page(
        null,
        null,
        state = state,
        onRetry = { onEvent(TeamAccessRevokedEvent.Retry) },
        onSignIn = { onEvent(TeamAccessRevokedEvent.SignIn) },
        { me ->
            if (me.membership.status == MeResponseMembershipStatus.Active) {
                // Only an Active membership shows a single button, and that button emits Continue.
                Rv1Primary(stringResource(R.string.team_team_access_revoked_continue), { onEvent(TeamAccessRevokedEvent.Continue) })
            } else {
                // Any status other than Active, not only a revoked one, gets these three choices.
                Rv1Primary(stringResource(R.string.team_team_access_revoked_other), { onEvent(TeamAccessRevokedEvent.UseAnotherAccount) })
                Rv1Ghost(stringResource(R.string.team_team_access_revoked_help), { onEvent(TeamAccessRevokedEvent.GetHelp) })
                Rv1Ghost(stringResource(R.string.team_team_access_revoked_check), { onEvent(TeamAccessRevokedEvent.Retry) })
            }
        },
        teamAccessRevokedPageContent,
    )
}
