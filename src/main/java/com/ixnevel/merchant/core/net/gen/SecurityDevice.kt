package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** One device; [removedAt] is set once it has been removed. */
@Serializable
data class SecurityDevice(
    val approxLocation: String? = null,
    val deviceId: String,
    val lastActiveAt: String,
    val model: String,
    val removedAt: String? = null,
)
