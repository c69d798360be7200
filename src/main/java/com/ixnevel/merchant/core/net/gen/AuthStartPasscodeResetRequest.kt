/*
 * Serializable passcode-reset start request where only the device install is required; deviceId,
 * language and mobile default to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthStartPasscodeResetRequest(
    val device: AuthDeviceInstall,
    val deviceId: String? = null,
    val language: Language? = null,
    val mobile: String? = null,
)
