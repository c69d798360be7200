/*
 * Serializable session user, pairing a user ID with its AuthRole.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SessionUser(
    val role: AuthRole,
    val userId: String,
)
