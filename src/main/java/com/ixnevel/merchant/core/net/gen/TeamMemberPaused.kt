/*
 * Serializable payload pairing a member id with its paused access state.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamMemberPaused(
    val access: TeamMemberPausedAccess,
    val memberId: String,
)
