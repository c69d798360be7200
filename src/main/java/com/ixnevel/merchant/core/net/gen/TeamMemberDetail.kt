/*
 * Describes one team member for kotlinx.serialization; fields defaulting to null may be absent
 * from decoded input, while every other field is required.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamMemberDetail(
  val access: TeamMemberAccess,
  val emailMasked: String? = null,
  val joinedAt: String,
  val lastActive: TeamLastActive? = null,
  val limits: TeamMemberLimits? = null,
  val memberId: String,
  val mobileMasked: String,
  val name: String,
  val role: TeamRole,
  val salesToday: Money,
)
