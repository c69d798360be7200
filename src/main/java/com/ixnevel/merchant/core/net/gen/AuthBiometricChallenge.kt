/*
 * Serializable payload holding a biometric challenge's id, expiry and nonce as strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthBiometricChallenge(
    val challengeId: String,
    val expiresAt: String,
    val nonce: String,
)
