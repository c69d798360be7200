/*
 * Serializable token set: access and refresh tokens plus an integer expiresIn.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SessionTokens(
    val accessToken: String,
    val expiresIn: Int,
    val refreshToken: String,
)
