package com.ixnevel.merchant.feature.transactions.refund_request_decline

import com.ixnevel.merchant.core.net.gen.RefundRequestsDeclineReason
import com.ixnevel.merchant.core.net.gen.RefundRequestsDetailRefundRequest

/**
 * Decline Refund Request UI state. [request] is the loaded refund request
 * (null → no-request failure). [reason] defaults to ItemNotReturned.
 */
data class RefundRequestDeclineUi(
    val request: RefundRequestsDetailRefundRequest?,
    val reason: RefundRequestsDeclineReason = RefundRequestsDeclineReason.ItemNotReturned,
    val sending: Boolean = false,
    val failure: DeclineFailure? = null,
)
