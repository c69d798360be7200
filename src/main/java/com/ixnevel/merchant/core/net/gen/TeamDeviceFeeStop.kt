/*
 * Serializable body carrying one required stopsFrom value as a plain string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamDeviceFeeStop(
    val stopsFrom: String,
)
