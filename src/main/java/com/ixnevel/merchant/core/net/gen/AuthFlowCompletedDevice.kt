/*
 * Serializable pair of a device id and whether that device is new.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class AuthFlowCompletedDevice(
    val deviceId: String,
    val isNew: Boolean,
)
