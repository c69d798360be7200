/*
 * Serializable result naming a cancelled invite by id together with its new state.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamInviteCancelled(
    val inviteId: String,
    val state: TeamInviteCancelledState,
)
