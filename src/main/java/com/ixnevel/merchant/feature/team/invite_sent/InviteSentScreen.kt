/*
 * Draws the invite-sent success page from a loading state and leaves loading, failure and sign-in
 * handling to the shared success page. Every tap becomes an InviteSentEvent passed to the single
 * onEvent callback.
 */
package com.ixnevel.merchant.feature.team.invite_sent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.TeamInvite
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.team.successkit.SuccessPage
import com.ixnevel.merchant.ui.screen.Loadable

/** Invite-sent success page, rendered by the shared [SuccessPage], with
 *  Back-to-team and Invite-another actions. */
@Composable
fun InviteSentScreen(state: Loadable<TeamInvite?>, onEvent: (InviteSentEvent) -> Unit) {
    // Each callback is remembered against onEvent, so recompositions hand SuccessPage the same
    // lambda instances until the caller supplies a new onEvent.
    val onRetry = remember(onEvent) { { onEvent(InviteSentEvent.Retry) } }
    val onSignIn = remember(onEvent) { { onEvent(InviteSentEvent.SignIn) } }
    val onHome = remember(onEvent) { { onEvent(InviteSentEvent.Home) } }
    // The action slot ignores its argument; the content draws the sent invite.
    SuccessPage(
        state = state,
        onRetry = onRetry,
        onSignIn = onSignIn,
        onHome = onHome,
        action = { _ ->
            val onTeam = remember(onEvent) { { onEvent(InviteSentEvent.Team) } }
            Rv1Primary(stringResource(R.string.team_invite_sent_back), onClick = onTeam)
            val onInviteAnother = remember(onEvent) { { onEvent(InviteSentEvent.InviteAnother) } }
            Rv1Ghost(stringResource(R.string.team_invite_sent_another), onClick = onInviteAnother)
        },
        content = inviteSentContent,
    )
}
