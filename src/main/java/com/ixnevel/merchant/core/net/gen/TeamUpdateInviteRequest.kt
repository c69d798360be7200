/*
 * Request body for updating an invite, where contact and role are both optional.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamUpdateInviteRequest(
    val contact: String? = null,
    val role: TeamAssignableRole? = null,
)
