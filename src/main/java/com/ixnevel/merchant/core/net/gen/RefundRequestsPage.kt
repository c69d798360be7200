/*
 * One serializable page of refund request items with an optional next-page cursor string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RefundRequestsPage(
    val items: List<RefundRequestsItem>,
    val nextCursor: String?,
)
