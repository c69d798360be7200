/*
 * Serializable record of a device ID and its biometric-enabled flag.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class MeResponseDevice(
  val biometricEnabled: Boolean,
  val deviceId: String,
)
