/*
 * Shows the member-saved success page by handing the loadable state to SuccessPage and turning
 * each of its callbacks into one MemberSavedEvent, so the caller handles every action through
 * onEvent.
 */
package com.ixnevel.merchant.feature.team.member_saved

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.team.successkit.SuccessPage
import com.ixnevel.merchant.ui.screen.Loadable

@Composable
fun MemberSavedScreen(
    state: Loadable<MemberSavedView?>,
    onEvent: (MemberSavedEvent) -> Unit,
) {
    SuccessPage<MemberSavedView?>(
        state = state,
        onRetry = { onEvent(MemberSavedEvent.Retry) },
        onSignIn = { onEvent(MemberSavedEvent.SignIn) },
        onHome = { onEvent(MemberSavedEvent.Home) },
        action = {
            Rv1Primary(
                text = stringResource(R.string.team_member_saved_back),
                onClick = { onEvent(MemberSavedEvent.Team) },
            )
        },
        content = @Composable { view -> MemberSavedSuccessContent(view) },
    )
}
