/*
 * Serializable pair identifying a sender by principal id and tenant id.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class IdempotencySender(
    val principalId: String,
    val tenantId: String,
)
