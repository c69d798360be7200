/*
 * Serializable session-refresh request pairing a device id with a refresh token.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthRefreshSessionRequest(
    val deviceId: String,
    val refreshToken: String
)
