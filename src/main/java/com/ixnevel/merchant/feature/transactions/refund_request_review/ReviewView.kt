/*
 * Holds the loaded request with the time and settlement cutoff captured when it loaded.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_review

import com.ixnevel.merchant.core.net.gen.RefundRequestsDetailRefundRequest
import java.time.Instant

data class ReviewView(
    val request: RefundRequestsDetailRefundRequest,
    val now: Instant,
    val cutoff: String?,
    val cutoffSample: Boolean,
)
