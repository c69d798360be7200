package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** `DevicesPushTokenRequest` — Push token and notification settings sent for a device. */
@Serializable
data class DevicesPushTokenRequest(
  val appVersion: String,
  val backgroundAllowed: Boolean? = null,
  val locale: Language,
  val notificationsEnabled: Boolean,
  val provider: DevicesPushProvider,
  val pushToken: String,
)
