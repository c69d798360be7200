/*
 * Serializable record tying an operation to its sender principal and tenant.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class IdempotencyScope(
    val operation: String,
    val senderPrincipalId: String,
    val tenantId: String,
)
