/*
 * Serializable data describing one sent team invite, with the recipient kept only in masked form.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamInviteSent(
    val channel: TeamChannel,
    val expiresAt: String,
    val inviteId: String,
    val role: TeamAssignableRole,
    val sentToMasked: String,
)
