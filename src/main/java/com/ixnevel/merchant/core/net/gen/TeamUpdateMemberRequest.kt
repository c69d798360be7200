/*
 * Request body for changing a member's role, which must always be supplied.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamUpdateMemberRequest(
    val role: TeamAssignableRole,
)
