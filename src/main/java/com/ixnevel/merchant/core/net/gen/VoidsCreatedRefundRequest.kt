/*
 * Serializable payload pairing a refund request's id with its status, both kept as plain strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class VoidsCreatedRefundRequest(
    val refundRequestId: String,
    val status: String,
)
