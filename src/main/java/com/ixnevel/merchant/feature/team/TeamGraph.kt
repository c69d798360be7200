/*
 * Gathers every team-feature screen into one graph: each destination helper registers its own
 * route, and all of them receive the same AppNavigator for moving between screens.
 */
package com.ixnevel.merchant.feature.team

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.team.invite_manage.inviteManageDestination
import com.ixnevel.merchant.feature.team.invite_sent.inviteSentDestination
import com.ixnevel.merchant.feature.team.member_removed.memberRemovedDestination
import com.ixnevel.merchant.feature.team.member_role_confirm.memberRoleConfirmDestination
import com.ixnevel.merchant.feature.team.member_saved.memberSavedDestination
import com.ixnevel.merchant.feature.team.set_cashier_view.setCashierViewDestination
import com.ixnevel.merchant.feature.team.set_team.setTeamDestination
import com.ixnevel.merchant.feature.team.set_team_invite.setTeamInviteDestination
import com.ixnevel.merchant.feature.team.team_access_revoked.teamAccessRevokedDestination
import com.ixnevel.merchant.feature.team.team_join.teamJoinDestination
import com.ixnevel.merchant.feature.team.team_joined.teamJoinedDestination
import com.ixnevel.merchant.feature.team.team_member.teamMemberDestination
import com.ixnevel.merchant.feature.team.team_remove_confirm.teamRemoveConfirmDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * Runs inside whichever NavHost or nested graph builder calls it; that caller, not the order
 * below, picks the start destination.
 */
fun NavGraphBuilder.teamGraph(nav: AppNavigator) {
    setTeamDestination(nav)
    setTeamInviteDestination(nav)
    setCashierViewDestination(nav)
    teamMemberDestination(nav)
    teamJoinDestination(nav)
    inviteSentDestination(nav)
    memberSavedDestination(nav)
    memberRemovedDestination(nav)
    teamJoinedDestination(nav)
    teamAccessRevokedDestination(nav)
    // Registers the invite-manage modal, whose view model is built from the inviteId in its typed
    // route.
    inviteManageDestination(nav)
    teamRemoveConfirmDestination(nav)
    // A new team screen needs its helper called here, or its route stays unregistered.
    memberRoleConfirmDestination(nav)
}
