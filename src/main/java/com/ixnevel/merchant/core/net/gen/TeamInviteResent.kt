/*
 * Serializable result of resending a team invite, with masked recipient and expiry.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class TeamInviteResent(

  public val expiresAt: String,

  public val inviteId: String,

  public val sentToMasked: String,

)
