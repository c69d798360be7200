/*
 * Declares the suspending calls through which callers list, read, create, cancel and resolve
 * payments and run card attempts on them. Each call returns an ApiResult wrapping a response model
 * from the net.gen package. Lookups take only identifiers or filters. Every call that changes a
 * payment requires an idempotencyKey string and a typed request body. A card attempt is started
 * and completed against the same paymentId, and completion also names a cardAttemptId.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.PaymentMethod
import com.ixnevel.merchant.core.net.gen.PaymentPage
import com.ixnevel.merchant.core.net.gen.PaymentRefundState
import com.ixnevel.merchant.core.net.gen.PaymentResolution
import com.ixnevel.merchant.core.net.gen.PaymentResolveRequest
import com.ixnevel.merchant.core.net.gen.PaymentSettlementState
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.net.gen.PaymentsCancelRequest
import com.ixnevel.merchant.core.net.gen.PaymentsCancelled
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStarted
import com.ixnevel.merchant.core.net.gen.PaymentsCompleteCardAttemptRequest
import com.ixnevel.merchant.core.net.gen.PaymentsListPaymentsDatePreset
import com.ixnevel.merchant.core.net.gen.PaymentsListPaymentsPeriod
import com.ixnevel.merchant.core.net.gen.PaymentsStartCardAttemptRequest

/**
 * Contract for the **Payments** endpoint group.
 */
interface PaymentsRepository {
    /**
     * Every filter defaults to null, so a bare call leaves all of them unset. The list-typed
     * filters, such as status, method and shopId, accept several values at once, and cursor with
     * limit page through the PaymentPage results. The signature does not tie period, datePreset
     * and the from and to strings together.
     */
    suspend fun listPayments(
        cursor: String? = null,
        limit: Int? = null,
        q: String? = null,
        period: PaymentsListPaymentsPeriod? = null,
        datePreset: PaymentsListPaymentsDatePreset? = null,
        from: String? = null,
        to: String? = null,
        status: List<PaymentStatus>? = null,
        refundState: List<PaymentRefundState>? = null,
        disputed: Boolean? = null,
        method: List<PaymentMethod>? = null,
        settlementState: List<PaymentSettlementState>? = null,
        amountMinMinor: Long? = null,
        amountMaxMinor: Long? = null,
        shopId: List<String>? = null,
        settlementId: String? = null,
        payoutId: String? = null,
        takenByUserId: String? = null,
        includeRefunds: Boolean? = null,
        refundableOnly: Boolean? = null,
        captureState: String? = null,
        authExpiresWithin: String? = null,
    ): ApiResult<PaymentPage>

    suspend fun getPayment(paymentId: String): ApiResult<PaymentDetail>

    /**
     * Cancelling, starting a card attempt and resolving all take the same arguments in the same
     * order: the payment id, then a required idempotencyKey, then a typed body.
     */
    suspend fun cancelPayment(paymentId: String, idempotencyKey: String, body: PaymentsCancelRequest): ApiResult<PaymentsCancelled>

    /**
     * Only createPayment takes no paymentId, and only it requires an Int xConfigVersion alongside
     * the idempotencyKey.
     */
    suspend fun createPayment(idempotencyKey: String, xConfigVersion: Int, body: PaymentCreateRequest): ApiResult<PaymentCreated>

    suspend fun startCardAttempt(paymentId: String, idempotencyKey: String, body: PaymentsStartCardAttemptRequest): ApiResult<PaymentsCardAttemptStarted>

    suspend fun resolvePayment(paymentId: String, idempotencyKey: String, body: PaymentResolveRequest): ApiResult<PaymentResolution>

    /**
     * Both the paymentId and the cardAttemptId are required, so this call cannot be made without
     * an attempt id already in hand.
     */
    suspend fun completeCardAttempt(paymentId: String, cardAttemptId: String, idempotencyKey: String, body: PaymentsCompleteCardAttemptRequest): ApiResult<PaymentsCardAttemptResult>
}
