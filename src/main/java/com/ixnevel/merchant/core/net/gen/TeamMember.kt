package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** One team member as listed to the merchant; contact details arrive masked. */
@Serializable
data class TeamMember(
    val access: TeamAccess,
    val emailMasked: String? = null,
    val initials: String,
    val isYou: Boolean,
    /** Time of the member's most recent activity; null when never active or unknown. */
    val lastActiveAt: String? = null,
    val memberId: String,
    val mobileMasked: String,
    val name: String,
    val role: TeamRole,
)
