/*
 * Serializable request body that carries the reason a refund request is being declined.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RefundRequestsDeclineRequest(
    val reason: RefundRequestsDeclineReason,
)
