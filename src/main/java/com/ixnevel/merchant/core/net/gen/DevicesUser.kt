/*
 * Serializable member record; no field has a default, so input must supply all three.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DevicesUser(
    val memberId: String,
    val name: String,
    val role: DevicesRole,
)
