/*
 * Serializable payload for a removed member, with its access state, device fee stop and signed-out
 * devices.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamMemberRemoved(
    val access: TeamMemberRemovedAccess,
    val deviceFee: TeamDeviceFeeStop,
    val devicesSignedOut: List<TeamSignedOutDevice>,
    val memberId: String,
)
