/*
 * Serializable pair of a required device ID and an optional label that defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class DevicesSignedOutRef(
    val deviceId: String,
    val label: String? = null,
)
