/*
 * Each refund operation is wrapped in ApiCall.json with three things: its Operations entry, the
 * serializer for its response type, and either the caller's idempotency key or null. Before the
 * RefundsApi call, enum arguments become their wire strings and the minor-unit amount goes through
 * AmountMinorSerializer.requireSafe.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RefundsApi
import com.ixnevel.merchant.core.net.gen.RefundsCreateRequest
import com.ixnevel.merchant.core.net.gen.RefundsDetail
import com.ixnevel.merchant.core.net.gen.RefundsGetRefundReceiptFormat
import com.ixnevel.merchant.core.net.gen.RefundsPage
import com.ixnevel.merchant.core.net.gen.RefundsQuote
import com.ixnevel.merchant.core.net.gen.RefundsReceiptEnvelope
import com.ixnevel.merchant.core.net.gen.RefundsResolved
import com.ixnevel.merchant.core.net.gen.RefundsStatus

/**
 * The real [RefundsRepository]. Thin and mechanical: forward the method/path params to [RefundsApi]
 * and wrap the Retrofit `suspend` call in [ApiCall.json], which turns the response into an
 * `ApiResult<T>`. Operations that take an idempotency key pass it on to [ApiCall.json] as well.
 */
class RefundsRepositoryImpl(
    private val api: RefundsApi,
    private val call: ApiCall,
) : RefundsRepository {

    /**
     * The idempotency key goes to call.json and also into api.createRefund. The step-up token
     * reaches only the API.
     */
    override suspend fun createRefund(
        paymentId: String,
        idempotencyKey: String,
        xStepUpToken: String,
        body: RefundsCreateRequest,
    ): ApiResult<RefundsDetail> =
        call.json(Operations.refundsCreateRefund, RefundsDetail.serializer(), idempotencyKey) {
            api.createRefund(paymentId, idempotencyKey, xStepUpToken, body)
        }

    /**
     * This is a read, so null is passed where write operations pass an idempotency key.
     */
    override suspend fun getRefund(refundId: String): ApiResult<RefundsDetail> =
        call.json(Operations.refundsGetRefund, RefundsDetail.serializer(), null) {
            api.getRefund(refundId)
        }

    override suspend fun getRefundQuote(paymentId: String, amountMinor: Long, currency: String): ApiResult<RefundsQuote> =
        call.json(Operations.refundsGetRefundQuote, RefundsQuote.serializer(), null) {
            // The API receives the value that requireSafe returns, not amountMinor directly.
            api.getRefundQuote(paymentId, AmountMinorSerializer.requireSafe(amountMinor), currency)
        }

    override suspend fun getRefundReceipt(refundId: String, format: RefundsGetRefundReceiptFormat?, language: Language?): ApiResult<RefundsReceiptEnvelope> =
        call.json(Operations.refundsGetRefundReceipt, RefundsReceiptEnvelope.serializer(), null) {
            // A null format or language stays null. Otherwise its wire string is sent.
            api.getRefundReceipt(refundId, format?.wire, language?.wire)
        }

    override suspend fun listRefunds(status: List<RefundsStatus>?, paymentId: String?, shopId: String?, from: String?, to: String?, cursor: String?, limit: Int?): ApiResult<RefundsPage> =
        call.json(Operations.refundsListRefunds, RefundsPage.serializer(), null) {
            // Each status is mapped in order to its wire value, so an empty list stays empty and a
            // null list stays null.
            api.listRefunds(status?.map { it.wire }, paymentId, shopId, from, to, cursor, limit)
        }

    /**
     * As in createRefund, the same key goes to both call.json and the API.
     */
    override suspend fun resolveRefund(refundId: String, idempotencyKey: String): ApiResult<RefundsResolved> =
        call.json(Operations.refundsResolveRefund, RefundsResolved.serializer(), idempotencyKey) {
            api.resolveRefund(refundId, idempotencyKey)
        }
}
