/*
 * Serializable description of a joining device by install id, model and OS text.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamJoinDevice(
    val installId: String,
    val model: String,
    val os: String,
)
