/*
 * Serializable request body for creating a void; the refund request id may be omitted.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class VoidsCreateRequest(
    val refundRequestId: String? = null,
)
