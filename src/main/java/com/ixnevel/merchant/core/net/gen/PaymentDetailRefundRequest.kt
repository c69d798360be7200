/*
 * Refers to a refund request by its id, with its status kept as a plain string rather than an
 * enum.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailRefundRequest(
    val refundRequestId: String,
    val status: String,
)
