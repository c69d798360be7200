/*
 * Reports a member's updated limits, when they take effect, and when they were updated.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamLimitsUpdated(
    val effective: TeamLimitsUpdatedEffective,
    val limits: TeamMemberLimits,
    val memberId: String,
    val updatedAt: String,
)
