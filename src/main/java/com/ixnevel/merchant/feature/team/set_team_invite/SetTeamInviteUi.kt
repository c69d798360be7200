package com.ixnevel.merchant.feature.team.set_team_invite

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.TeamAssignableRole
import com.ixnevel.merchant.feature.settings.settings.StFailure

/** State of the invite form — what the person typed, and why it can't go. A contact the server rejects stays
 *  here with the fix in words; one it refuses to spell out falls to the shared failure surface. */
data class SetTeamInviteUi(
    val name: String = "",
    val contact: String = "",
    val role: TeamAssignableRole = TeamAssignableRole.Manager,
    val blankName: Boolean = false,
    val blankContact: Boolean = false,
    val sending: Boolean = false,
    val rejected: ApiResult.Problem? = null,
    val failure: StFailure? = null,
    val refused: Boolean = false,
)
