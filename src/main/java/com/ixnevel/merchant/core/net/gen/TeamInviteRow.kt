/*
 * Serializable summary of one team invite; its state decodes through TeamInviteRowState's
 * serializer, which has Unknown as fallback.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class TeamInviteRow(

  public val contactMasked: String,

  public val expiresAt: String,

  public val inviteId: String,

  public val name: String,

  public val role: TeamAssignableRole,

  public val state: TeamInviteRowState,

)
