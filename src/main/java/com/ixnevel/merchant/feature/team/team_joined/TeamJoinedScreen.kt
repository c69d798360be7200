/*
 * Renders the team-joined success page from a Loadable view state. It turns each SuccessPage
 * callback and the Start button into a TeamJoinedEvent that it passes up through onEvent.
 */
package com.ixnevel.merchant.feature.team.team_joined

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.team.successkit.SuccessPage
import com.ixnevel.merchant.ui.screen.Loadable

// Success screen shown after the user joined a shop. Loading and error states are rendered by
// the shared SuccessPage; this screen only supplies the "Start" action and the joined-shop body.
@Composable
internal fun TeamJoinedScreen(
    state: Loadable<TeamJoinedView>,
    onEvent: (TeamJoinedEvent) -> Unit,
) {
    // Both onHome and the action button's onClick send TeamJoinedEvent.Start, so Start reaches
    // the viewmodel the same way from either control. Retry and SignIn map to the remaining
    // callbacks.
    SuccessPage(
        state = state,
        onRetry = { onEvent(TeamJoinedEvent.Retry) },
        onSignIn = { onEvent(TeamJoinedEvent.SignIn) },
        onHome = { onEvent(TeamJoinedEvent.Start) },
        action = { Rv1Primary(text = stringResource(R.string.team_team_joined_start), onClick = { onEvent(TeamJoinedEvent.Start) }) },
    ) { view ->
        // Shop the user joined and the role they were activated as, under the joined hero.
        teamJoinedSuccessContent(view)
    }
}
