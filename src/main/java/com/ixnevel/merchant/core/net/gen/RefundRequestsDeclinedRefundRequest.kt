/*
 * Serializable record of a declined refund request: decision time, deciding actor, decline reason,
 * id and status string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RefundRequestsDeclinedRefundRequest(
    val decidedAt: String,
    val decidedBy: RefundRequestsActor,
    val declineReason: RefundRequestsDeclineReason,
    val refundRequestId: String,
    val status: String,
)
