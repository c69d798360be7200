/*
 * Serializable session-creation request where only deviceId and method lack defaults; the other
 * three fields default to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthCreateSessionRequest(
    val challengeId: String? = null,
    val deviceId: String,
    val method: AuthCreateSessionRequestMethod,
    val passcode: String? = null,
    val signature: String? = null,
)
