/*
 * Renders the saved step's body inside a column: a success hero and, when a saved view exists, a
 * card summarising the member and their new role. With a null view it shows only the hero title,
 * with no body text and no card. Otherwise the role picks both the card's role label and a body
 * sentence built around the member's name. A second sentence is appended when the change takes
 * effect on the next app open.
 */
package com.ixnevel.merchant.feature.team.member_saved

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.TeamMemberRoleChangedEffective
import com.ixnevel.merchant.core.net.gen.TeamRole
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.team.successkit.DoneCard
import com.ixnevel.merchant.feature.team.successkit.DoneRow
import com.ixnevel.merchant.ui.components.IxnevelIcons

/** Saved-step body: hero with role-specific text and a member/role summary card. */
@Composable
fun ColumnScope.MemberSavedSuccessContent(view: MemberSavedView?) {
    if (view == null) {
        Rv1Hero(
            tone = Rv1Tone.Ok,
            icon = IxnevelIcons.check,
            title = stringResource(R.string.team_member_saved_title),
            body = null,
        )
        return
    }
    val roleLabel = stringResource(
        when (view.role) {
            TeamRole.Manager -> R.string.team_member_saved_manager
            TeamRole.Cashier -> R.string.team_member_saved_cashier
            TeamRole.Owner -> R.string.team_member_saved_owner
            TeamRole.Unknown -> R.string.team_member_saved_other
        },
    )
    val body = buildString {
        append(
            stringResource(
                when (view.role) {
                    TeamRole.Manager -> R.string.team_member_saved_body_manager
                    TeamRole.Cashier -> R.string.team_member_saved_body_cashier
                    else -> R.string.team_member_saved_body_other
                },
                view.member.name,
            ),
        )
        // Any other effective value leaves the body as the single role sentence; the leading space
        // separates the two sentences.
        if (view.effective == TeamMemberRoleChangedEffective.NextAppOpen) {
            append(" ").append(stringResource(R.string.team_member_saved_next_open))
        }
    }
    Rv1Hero(
        tone = Rv1Tone.Ok,
        icon = IxnevelIcons.check,
        title = stringResource(R.string.team_member_saved_title),
        body = body,
    )
    DoneCard(
        listOf(
            DoneRow(stringResource(R.string.team_member_saved_member), view.member.name),
            DoneRow(stringResource(R.string.team_member_saved_role), roleLabel),
        ),
    )
}
