/*
 * Body sent with acceptInvite, pairing the joining device with the chosen language.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamAcceptInviteRequest(
    val device: TeamJoinDevice,
    val language: Language,
)
