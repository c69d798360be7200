/*
 * Serializable response body that wraps a RefundRequestsDeclinedRefundRequest, a different type
 * from the RefundRequestsItem in the created response.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RefundRequestsDeclined(
    val refundRequest: RefundRequestsDeclinedRefundRequest,
)
