/*
 * Serializable wrapper that nests one refund request's details under the refundRequest field.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RefundRequestsDetail(
    val refundRequest: RefundRequestsDetailRefundRequest,
)
