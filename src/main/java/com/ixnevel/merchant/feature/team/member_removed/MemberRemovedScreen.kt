package com.ixnevel.merchant.feature.team.member_removed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.team.successkit.SuccessPage
import com.ixnevel.merchant.ui.screen.Loadable

/** Success-panel screen shown after a team member was removed. */
@Composable
fun MemberRemovedScreen(state: Loadable<MemberRemovedView>, onEvent: (MemberRemovedEvent) -> Unit) =
    SuccessPage(
        state = state,
        onRetry = { onEvent(MemberRemovedEvent.Retry) },
        onSignIn = { onEvent(MemberRemovedEvent.SignIn) },
        onHome = { onEvent(MemberRemovedEvent.Home) },
        action = {
            Rv1Primary(
                stringResource(R.string.team_member_removed_back),
                { onEvent(MemberRemovedEvent.Team) },
            )
        },
    ) { MemberRemovedContent(it) }
