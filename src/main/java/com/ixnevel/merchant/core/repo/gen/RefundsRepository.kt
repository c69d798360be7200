/*
 * Declares the refund operations: creating a refund (step-up and idempotency key), reading one,
 * its quote and its receipt, listing refunds and resolving a refund whose outcome is unknown.
 * Every operation returns an ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.RefundsCreateRequest
import com.ixnevel.merchant.core.net.gen.RefundsDetail
import com.ixnevel.merchant.core.net.gen.RefundsGetRefundReceiptFormat
import com.ixnevel.merchant.core.net.gen.RefundsPage
import com.ixnevel.merchant.core.net.gen.RefundsQuote
import com.ixnevel.merchant.core.net.gen.RefundsReceiptEnvelope
import com.ixnevel.merchant.core.net.gen.RefundsResolved
import com.ixnevel.merchant.core.net.gen.RefundsStatus

/** Repository for refunds of a payment. */
interface RefundsRepository {
    /** Refunds part or all of a payment. Idempotency and step-up required. */
    suspend fun createRefund(
        paymentId: String,
        idempotencyKey: String,
        xStepUpToken: String,
        body: RefundsCreateRequest,
    ): ApiResult<RefundsDetail>

    /** Returns one refund. */
    suspend fun getRefund(refundId: String): ApiResult<RefundsDetail>

    /** Quotes a refund of [amountMinor] against a payment. */
    suspend fun getRefundQuote(paymentId: String, amountMinor: Long, currency: String): ApiResult<RefundsQuote>

    /** Returns the receipt of a refund. */
    suspend fun getRefundReceipt(
        refundId: String,
        format: RefundsGetRefundReceiptFormat? = null,
        language: Language? = null,
    ): ApiResult<RefundsReceiptEnvelope>

    /** Every filter defaults to null, so callers name only the ones they use. */
    suspend fun listRefunds(
        status: List<RefundsStatus>? = null,
        paymentId: String? = null,
        shopId: String? = null,
        from: String? = null,
        to: String? = null,
        cursor: String? = null,
        limit: Int? = null,
    ): ApiResult<RefundsPage>

    /** Settles a refund whose outcome is unknown. Idempotency required. */
    suspend fun resolveRefund(refundId: String, idempotencyKey: String): ApiResult<RefundsResolved>
}
