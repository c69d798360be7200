/*
 * Holds one of two approval actions as a sealed type, so a when over it can cover both: a refund
 * built from request, payment, quote and time, or accepting a dispute.
 */
package com.ixnevel.merchant.feature.refunds.refund_approve

import com.ixnevel.merchant.core.net.gen.DisputesDispute
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.RefundRequestsDetailRefundRequest
import com.ixnevel.merchant.core.net.gen.RefundsCreateRequest
import com.ixnevel.merchant.core.net.gen.RefundsQuote
import java.time.Instant

sealed interface Approval {
    /**
     * Only asked is nullable; the other four values must always be present.
     */
    data class Refund(
        val request: RefundsCreateRequest,
        val payment: PaymentDetail,
        val quote: RefundsQuote,
        val asked: RefundRequestsDetailRefundRequest?,
        val now: Instant,
    ) : Approval

    data class AcceptDispute(val dispute: DisputesDispute) : Approval
}
