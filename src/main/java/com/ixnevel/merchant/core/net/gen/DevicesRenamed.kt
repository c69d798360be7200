package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Response to a rename. */
@Serializable
data class DevicesRenamed(
    val deviceId: String,
    val label: String,
)
