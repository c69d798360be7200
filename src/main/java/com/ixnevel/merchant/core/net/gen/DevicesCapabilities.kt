/*
 * Serializable record of three boolean flags for a device: links, qr and tap.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DevicesCapabilities(
    val links: Boolean,
    val qr: Boolean,
    val tap: Boolean,
)
