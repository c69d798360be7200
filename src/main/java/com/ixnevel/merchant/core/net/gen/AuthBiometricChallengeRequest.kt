/*
 * Serializable request body asking for a biometric challenge for a device and purpose.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthBiometricChallengeRequest(
    val deviceId: String,
    val purpose: AuthBiometricChallengeRequestPurpose,
)
