/*
 * Serializable payload that reports a member's new assignable role along with when the change
 * takes effect.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class TeamMemberRoleChanged(
  public val effective: TeamMemberRoleChangedEffective,
  public val memberId: String,
  public val role: TeamAssignableRole,
)
