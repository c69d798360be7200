package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** `DevicesPushTokenRegistered` — Result of a successful push-token registration. */
@Serializable
data class DevicesPushTokenRegistered(
  val deviceId: String,
  val updatedAt: String,
)
