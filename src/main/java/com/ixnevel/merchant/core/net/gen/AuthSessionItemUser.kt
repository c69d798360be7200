/*
 * Serializable user record; all three fields are non-null and lack defaults, so decoding requires
 * each.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthSessionItemUser(
    val name: String,
    val role: AuthRole,
    val userId: String,
)
