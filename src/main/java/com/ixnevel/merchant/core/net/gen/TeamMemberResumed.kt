/*
 * Serializable payload pairing a member id with that member's resumed access state.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class TeamMemberResumed(
  public val access: TeamMemberResumedAccess,
  public val memberId: String,
)
