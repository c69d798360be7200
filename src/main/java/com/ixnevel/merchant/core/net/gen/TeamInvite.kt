/*
 * Serializable record of one team invite, carrying its masked contact, channel, role, state and
 * timestamps as wire strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamInvite(
    val channel: TeamChannel,
    val contactMasked: String,
    val expiresAt: String,
    val inviteId: String,
    val invitedAt: String,
    val name: String,
    val role: TeamAssignableRole,
    val state: TeamInviteState,
)
