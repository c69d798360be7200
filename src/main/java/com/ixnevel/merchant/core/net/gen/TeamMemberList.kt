/*
 * Holds a page of members plus optional invite and removed rows; a missing optional list decodes
 * to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamMemberList(
    val count: Int,
    val invites: List<TeamInviteRow>? = null,
    val members: List<TeamMember>,
    val nextCursor: String?,
    val removed: List<TeamRemovedRow>? = null,
)
