/*
 * Serializable invite request with required contact, name and role; shopIds is null when omitted.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamCreateInviteRequest(
    val contact: String,
    val name: String,
    val role: TeamAssignableRole,
    val shopIds: kotlin.collections.List<String>? = null,
)
