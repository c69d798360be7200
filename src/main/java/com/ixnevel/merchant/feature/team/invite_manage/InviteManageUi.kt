/*
 * Immutable screen state for managing one team invite, where the defaults describe the start: the
 * invite is loading, the contact is empty, and there is no role, busy state or error.
 */
package com.ixnevel.merchant.feature.team.invite_manage

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.TeamAssignableRole
import com.ixnevel.merchant.core.net.gen.TeamInvite
import com.ixnevel.merchant.ui.screen.Loadable

data class InviteManageUi(
    val invite: Loadable<TeamInvite> = Loadable.Loading,
    val contact: String = "",
    val role: TeamAssignableRole? = null,
    val busy: InviteBusy? = null,
    val problem: ApiResult.Problem? = null,
    val failure: J10Failure? = null,
)
