/*
 * Serializable pairing of a user id with the role it holds.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TerminalsBoundUser(
    val role: TerminalsBoundUserRole,
    val userId: String,
)
