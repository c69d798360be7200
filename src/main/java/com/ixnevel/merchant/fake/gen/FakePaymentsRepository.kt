/*
 * Serves the payments repository contract by turning each method into a single call.json request
 * on the injected FakeCall, pairing an Operations entry with the serializer of the expected
 * result. Every method uses the same argument layout: operation, result serializer, idempotency
 * key or null, a map of identifiers such as paymentId, a query map of string lists, a header map,
 * and an optional body producer. Writes pass the caller's idempotency key both as a direct
 * argument and as an Idempotency-Key header, while getPayment and listPayments pass null and no
 * headers. The repository adds no state of its own beyond the FakeCall it forwards to.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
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
import com.ixnevel.merchant.core.net.gen.PaymentsCancelRequest
import com.ixnevel.merchant.core.net.gen.PaymentsCancelled
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStarted
import com.ixnevel.merchant.core.net.gen.PaymentsCompleteCardAttemptRequest
import com.ixnevel.merchant.core.net.gen.PaymentsListPaymentsDatePreset
import com.ixnevel.merchant.core.net.gen.PaymentsListPaymentsPeriod
import com.ixnevel.merchant.core.net.gen.PaymentsStartCardAttemptRequest
import com.ixnevel.merchant.core.repo.gen.PaymentsRepository
import com.ixnevel.merchant.fake.FakeCall

class FakePaymentsRepository(private val call: FakeCall) : PaymentsRepository {
    /**
     * The request body is handed over as a lambda, so encoding with apiJson happens only if and
     * when call.json invokes it, not at this call site.
     */
    override suspend fun cancelPayment(paymentId: String, idempotencyKey: String, body: PaymentsCancelRequest): ApiResult<PaymentsCancelled> =
        call.json(Operations.paymentsCancelPayment, PaymentsCancelled.serializer(), idempotencyKey, mapOf("paymentId" to paymentId), emptyMap(), mutableMapOf("Idempotency-Key" to idempotencyKey.toString())) { apiJson.encodeToJsonElement(PaymentsCancelRequest.serializer(), body) }

    /**
     * Unlike the other writes, two identifiers are supplied in one map, under the keys paymentId
     * and cardAttemptId, and the same idempotency key fills both the argument and the header.
     */
    override suspend fun completeCardAttempt(paymentId: String, cardAttemptId: String, idempotencyKey: String, body: PaymentsCompleteCardAttemptRequest): ApiResult<PaymentsCardAttemptResult> =
        call.json(Operations.paymentsCompleteCardAttempt, PaymentsCardAttemptResult.serializer(), idempotencyKey, mapOf("paymentId" to paymentId, "cardAttemptId" to cardAttemptId), emptyMap(), mutableMapOf("Idempotency-Key" to idempotencyKey.toString())) { apiJson.encodeToJsonElement(PaymentsCompleteCardAttemptRequest.serializer(), body) }

    /**
     * The header map starts with Idempotency-Key, then apply adds X-Config-Version as text, so an
     * xConfigVersion of 7 becomes the header value "7"; the identifier map is empty here.
     */
    override suspend fun createPayment(idempotencyKey: String, xConfigVersion: Int, body: PaymentCreateRequest): ApiResult<PaymentCreated> =
        call.json(Operations.paymentsCreatePayment, PaymentCreated.serializer(), idempotencyKey, emptyMap(), emptyMap(), mutableMapOf("Idempotency-Key" to idempotencyKey.toString()).apply { put("X-Config-Version", xConfigVersion.toString()) }) { apiJson.encodeToJsonElement(PaymentCreateRequest.serializer(), body) }

    /**
     * A read with no idempotency key, headers or body; only paymentId selects the record.
     */
    override suspend fun getPayment(paymentId: String): ApiResult<PaymentDetail> =
        call.json(Operations.paymentsGetPayment, PaymentDetail.serializer(), null, mapOf("paymentId" to paymentId), emptyMap(), emptyMap(), null)

    /**
     * Each filter is added to the query map only when non-null, so an omitted argument produces no
     * key at all. Enum filters send their wire value, and list filters keep one entry per element.
     * For example, two statuses put "status" with both wire strings, amountMinMinor 1500 becomes
     * ["1500"], and disputed false becomes ["false"]. An empty list is not null, so it still adds
     * its key with an empty value list. Keys are inserted in parameter order.
     */
    override suspend fun listPayments(cursor: String?, limit: Int?, q: String?, period: PaymentsListPaymentsPeriod?, datePreset: PaymentsListPaymentsDatePreset?, from: String?, to: String?, status: List<PaymentStatus>?, refundState: List<PaymentRefundState>?, disputed: Boolean?, method: List<PaymentMethod>?, settlementState: List<PaymentSettlementState>?, amountMinMinor: Long?, amountMaxMinor: Long?, shopId: List<String>?, settlementId: String?, payoutId: String?, takenByUserId: String?, includeRefunds: Boolean?, refundableOnly: Boolean?, captureState: String?, authExpiresWithin: String?): ApiResult<PaymentPage> =
        call.json(Operations.paymentsListPayments, PaymentPage.serializer(), null, emptyMap(), mutableMapOf<String, List<String>>().apply { cursor?.let { put("cursor", listOf(it.toString())) }; limit?.let { put("limit", listOf(it.toString())) }; q?.let { put("q", listOf(it.toString())) }; period?.let { put("period", listOf(it.wire)) }; datePreset?.let { put("datePreset", listOf(it.wire)) }; from?.let { put("from", listOf(it.toString())) }; to?.let { put("to", listOf(it.toString())) }; status?.let { put("status", status.map { it.wire }) }; refundState?.let { put("refundState", refundState.map { it.wire }) }; disputed?.let { put("disputed", listOf(it.toString())) }; method?.let { put("method", method.map { it.wire }) }; settlementState?.let { put("settlementState", settlementState.map { it.wire }) }; amountMinMinor?.let { put("amountMinMinor", listOf(it.toString())) }; amountMaxMinor?.let { put("amountMaxMinor", listOf(it.toString())) }; shopId?.let { put("shopId", shopId.map { it.toString() }) }; settlementId?.let { put("settlementId", listOf(it.toString())) }; payoutId?.let { put("payoutId", listOf(it.toString())) }; takenByUserId?.let { put("takenByUserId", listOf(it.toString())) }; includeRefunds?.let { put("includeRefunds", listOf(it.toString())) }; refundableOnly?.let { put("refundableOnly", listOf(it.toString())) }; captureState?.let { put("captureState", listOf(it.toString())) }; authExpiresWithin?.let { put("authExpiresWithin", listOf(it.toString())) } }, emptyMap(), null)

    /**
     * Same shape as cancelPayment: paymentId identifies the payment, and the encoded
     * PaymentResolveRequest is produced lazily by the lambda.
     */
    override suspend fun resolvePayment(paymentId: String, idempotencyKey: String, body: PaymentResolveRequest): ApiResult<PaymentResolution> =
        call.json(Operations.paymentsResolvePayment, PaymentResolution.serializer(), idempotencyKey, mapOf("paymentId" to paymentId), emptyMap(), mutableMapOf("Idempotency-Key" to idempotencyKey.toString())) { apiJson.encodeToJsonElement(PaymentResolveRequest.serializer(), body) }

    /**
     * Starts an attempt using paymentId alone; completeCardAttempt later addresses the attempt
     * with an additional cardAttemptId.
     */
    override suspend fun startCardAttempt(paymentId: String, idempotencyKey: String, body: PaymentsStartCardAttemptRequest): ApiResult<PaymentsCardAttemptStarted> =
        call.json(Operations.paymentsStartCardAttempt, PaymentsCardAttemptStarted.serializer(), idempotencyKey, mapOf("paymentId" to paymentId), emptyMap(), mutableMapOf("Idempotency-Key" to idempotencyKey.toString())) { apiJson.encodeToJsonElement(PaymentsStartCardAttemptRequest.serializer(), body) }

}
