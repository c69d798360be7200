/*
 * Serializable response body that wraps a single refund request as a RefundRequestsItem.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RefundRequestsCreated(
    val refundRequest: RefundRequestsItem,
)
