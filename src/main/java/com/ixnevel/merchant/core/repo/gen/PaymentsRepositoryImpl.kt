/*
 * Implements PaymentsRepository by forwarding each payment operation to PaymentsApi through one
 * shared ApiCall. Every method hands call.json the Operations entry for the endpoint, the
 * serializer for the expected response type and an idempotency key. It also passes a lambda that
 * makes the raw api call, and it returns whatever ApiResult call.json produces. Write operations
 * (create, the two card attempt steps, resolve, cancel) pass the caller's key both to call.json
 * and into the api request itself. Reads (get and list) pass null. No state is kept beyond the two
 * injected collaborators, so the methods can be called in any order.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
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
import com.ixnevel.merchant.core.net.gen.PaymentsApi
import com.ixnevel.merchant.core.net.gen.PaymentsCancelRequest
import com.ixnevel.merchant.core.net.gen.PaymentsCancelled
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStarted
import com.ixnevel.merchant.core.net.gen.PaymentsCompleteCardAttemptRequest
import com.ixnevel.merchant.core.net.gen.PaymentsListPaymentsDatePreset
import com.ixnevel.merchant.core.net.gen.PaymentsListPaymentsPeriod
import com.ixnevel.merchant.core.net.gen.PaymentsStartCardAttemptRequest

/**
 * Thin wrapper over [PaymentsApi]; every call goes through [ApiCall.json].
 */
class PaymentsRepositoryImpl(
    private val api: PaymentsApi,
    private val call: ApiCall,
) : PaymentsRepository {

    /**
     * xConfigVersion reaches only the api request, not call.json, while the same idempotencyKey is
     * given to both, so the two layers always carry one value for this create.
     */
    override suspend fun createPayment(
        idempotencyKey: String,
        xConfigVersion: Int,
        body: PaymentCreateRequest,
    ): ApiResult<PaymentCreated> = call.json(
        operationId = Operations.paymentsCreatePayment,
        serializer = PaymentCreated.serializer(),
        idempotencyKey = idempotencyKey,
    ) { api.createPayment(idempotencyKey, xConfigVersion, body) }

    /**
     * The payment id goes only into the api request; call.json sees just the operation, the
     * serializer and the key.
     */
    override suspend fun startCardAttempt(
        paymentId: String,
        idempotencyKey: String,
        body: PaymentsStartCardAttemptRequest,
    ): ApiResult<PaymentsCardAttemptStarted> = call.json(
        operationId = Operations.paymentsStartCardAttempt,
        serializer = PaymentsCardAttemptStarted.serializer(),
        idempotencyKey = idempotencyKey,
    ) { api.startCardAttempt(paymentId, idempotencyKey, body) }

    /**
     * Takes the card attempt id alongside the payment id, and both are forwarded unchanged to the
     * api in that order, followed by the key and body.
     */
    override suspend fun completeCardAttempt(
        paymentId: String,
        cardAttemptId: String,
        idempotencyKey: String,
        body: PaymentsCompleteCardAttemptRequest,
    ): ApiResult<PaymentsCardAttemptResult> = call.json(
        operationId = Operations.paymentsCompleteCardAttempt,
        serializer = PaymentsCardAttemptResult.serializer(),
        idempotencyKey = idempotencyKey,
    ) { api.completeCardAttempt(paymentId, cardAttemptId, idempotencyKey, body) }

    /**
     * A read, so the idempotency key is null and the lambda carries only the payment id.
     */
    override suspend fun getPayment(paymentId: String): ApiResult<PaymentDetail> =
        call.json(
            operationId = Operations.paymentsGetPayment,
            serializer = PaymentDetail.serializer(),
            idempotencyKey = null,
        ) { api.getPayment(paymentId) }

    /**
     * Same shape as the other writes: the key is passed twice, once to call.json and once in the
     * request.
     */
    override suspend fun resolvePayment(
        paymentId: String,
        idempotencyKey: String,
        body: PaymentResolveRequest,
    ): ApiResult<PaymentResolution> = call.json(
        operationId = Operations.paymentsResolvePayment,
        serializer = PaymentResolution.serializer(),
        idempotencyKey = idempotencyKey,
    ) { api.resolvePayment(paymentId, idempotencyKey, body) }

    /**
     * The cancel body and key go to the api unchanged; the result is decoded with the
     * PaymentsCancelled serializer.
     */
    override suspend fun cancelPayment(
        paymentId: String,
        idempotencyKey: String,
        body: PaymentsCancelRequest,
    ): ApiResult<PaymentsCancelled> = call.json(
        operationId = Operations.paymentsCancelPayment,
        serializer = PaymentsCancelled.serializer(),
        idempotencyKey = idempotencyKey,
    ) { api.cancelPayment(paymentId, idempotencyKey, body) }

    /**
     * Every filter is optional and a null argument is forwarded as null; no filter is combined or
     * defaulted here, so the server decides how absent filters behave.
     */
    override suspend fun listPayments(
        cursor: String?,
        limit: Int?,
        q: String?,
        period: PaymentsListPaymentsPeriod?,
        datePreset: PaymentsListPaymentsDatePreset?,
        from: String?,
        to: String?,
        status: List<PaymentStatus>?,
        refundState: List<PaymentRefundState>?,
        disputed: Boolean?,
        method: List<PaymentMethod>?,
        settlementState: List<PaymentSettlementState>?,
        amountMinMinor: Long?,
        amountMaxMinor: Long?,
        shopId: List<String>?,
        settlementId: String?,
        payoutId: String?,
        takenByUserId: String?,
        includeRefunds: Boolean?,
        refundableOnly: Boolean?,
        captureState: String?,
        authExpiresWithin: String?,
    ): ApiResult<PaymentPage> = call.json(
        operationId = Operations.paymentsListPayments,
        serializer = PaymentPage.serializer(),
        idempotencyKey = null,
    ) {
        // Runs only when call.json invokes the lambda, so the conversions below happen inside that
        // call. Enum filters become their wire values with ?.wire or ?.map, which keeps list order
        // and size: a two-element status list turns into two wire values in the same order. Both
        // amount bounds pass through AmountMinorSerializer.requireSafe before being sent, and
        // string and boolean filters go through untouched.
        api.listPayments(
            cursor = cursor,
            limit = limit,
            q = q,
            period = period?.wire,
            datePreset = datePreset?.wire,
            from = from,
            to = to,
            status = status?.map(PaymentStatus::wire),
            refundState = refundState?.map(PaymentRefundState::wire),
            disputed = disputed,
            method = method?.map(PaymentMethod::wire),
            settlementState = settlementState?.map(PaymentSettlementState::wire),
            amountMinMinor = AmountMinorSerializer.requireSafe(amountMinMinor),
            amountMaxMinor = AmountMinorSerializer.requireSafe(amountMaxMinor),
            shopId = shopId,
            settlementId = settlementId,
            payoutId = payoutId,
            takenByUserId = takenByUserId,
            includeRefunds = includeRefunds,
            refundableOnly = refundableOnly,
            captureState = captureState,
            authExpiresWithin = authExpiresWithin,
        )
    }
}
