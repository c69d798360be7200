/*
 * Each PaymentLinksRepository method becomes one FakeCall.json call, which carries the operation
 * from Operations and the reply serializer. Calls on a single link put paymentLinkId in the path
 * map, listing builds a query map, and every write carries an idempotency key. Bodies are encoded
 * through apiJson inside a lambda, so encoding runs only when call.json invokes it. The repository
 * keeps no state of its own beyond the shared call.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.PaymentLinksCancelRequest
import com.ixnevel.merchant.core.net.gen.PaymentLinksCancelled
import com.ixnevel.merchant.core.net.gen.PaymentLinksCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentLinksCreated
import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail
import com.ixnevel.merchant.core.net.gen.PaymentLinksPage
import com.ixnevel.merchant.core.net.gen.PaymentLinksReminded
import com.ixnevel.merchant.core.net.gen.PaymentLinksShareRequest
import com.ixnevel.merchant.core.net.gen.PaymentLinksShared
import com.ixnevel.merchant.core.net.gen.PaymentLinksStatus
import com.ixnevel.merchant.core.repo.gen.PaymentLinksRepository
import com.ixnevel.merchant.fake.FakeCall

/** Payment links repository backed by [FakeCall]; Idempotency-Key is sent both as a header and as the call's idempotency key. */
class FakePaymentLinksRepository(private val call: FakeCall) : PaymentLinksRepository {
    /**
     * Cancel uses all three inputs: the link id goes to the path map, the key to the header and
     * the idempotencyKey argument, and the request body to body.
     */
    override suspend fun cancelPaymentLink(paymentLinkId: String, idempotencyKey: String, body: PaymentLinksCancelRequest): ApiResult<PaymentLinksCancelled> = call.json(
        op = Operations.paymentLinksCancelPaymentLink,
        serializer = PaymentLinksCancelled.serializer(),
        path = mapOf("paymentLinkId" to paymentLinkId),
        query = emptyMap(),
        headers = buildMap {
          put("Idempotency-Key", idempotencyKey)
      },
        body = { apiJson.encodeToJsonElement(PaymentLinksCancelRequest.serializer(), body) },
        idempotencyKey = idempotencyKey,
    )
    /**
     * Creation sends no path parameter; only the key and the encoded body go with the operation.
     */
    override suspend fun createPaymentLink(idempotencyKey: String, body: PaymentLinksCreateRequest): ApiResult<PaymentLinksCreated> = call.json(
        op = Operations.paymentLinksCreatePaymentLink,
        serializer = PaymentLinksCreated.serializer(),
        path = emptyMap(),
        query = emptyMap(),
        headers = buildMap {
          put("Idempotency-Key", idempotencyKey)
      },
        body = { apiJson.encodeToJsonElement(PaymentLinksCreateRequest.serializer(), body) },
        idempotencyKey = idempotencyKey,
    )
    override suspend fun getPaymentLink(paymentLinkId: String): ApiResult<PaymentLinksDetail> = call.json(
        op = Operations.paymentLinksGetPaymentLink,
        serializer = PaymentLinksDetail.serializer(),
        path = mapOf("paymentLinkId" to paymentLinkId),
        query = emptyMap(),
        headers = emptyMap(),
    )
    /**
     * Every filter is optional, and a null one leaves its key out; e.g. limit 10 and status [a, b]
     * with the rest null give the query {limit: ["10"], status: [a.wire, b.wire]}.
     */
    override suspend fun listPaymentLinks(cursor: String?, limit: Int?, status: List<PaymentLinksStatus>?, from: String?, to: String?, shopId: String?, q: String?): ApiResult<PaymentLinksPage> = call.json(
        op = Operations.paymentLinksListPaymentLinks,
        serializer = PaymentLinksPage.serializer(),
        path = emptyMap(),
        query = buildMap {
          if (cursor != null) put("cursor", listOf(cursor))
          if (limit != null) put("limit", listOf(limit.toString()))
          // Status is the only key that can hold several values: each entry adds its wire string
          // in list order, and an empty non-null list still adds the key with no values.
          if (status != null) put("status", status.map { it.wire })
          // The from and to values are passed as the strings given; nothing here parses, checks or
          // orders them.
          if (from != null) put("from", listOf(from))
          if (to != null) put("to", listOf(to))
          if (shopId != null) put("shopId", listOf(shopId))
          if (q != null) put("q", listOf(q))
      },
        headers = emptyMap(),
    )
    /**
     * Remind passes no body at all, yet the key is still sent both as a header and as the
     * idempotencyKey argument.
     */
    override suspend fun remindPaymentLink(paymentLinkId: String, idempotencyKey: String): ApiResult<PaymentLinksReminded> = call.json(
        op = Operations.paymentLinksRemindPaymentLink,
        serializer = PaymentLinksReminded.serializer(),
        path = mapOf("paymentLinkId" to paymentLinkId),
        query = emptyMap(),
        headers = buildMap {
          put("Idempotency-Key", idempotencyKey)
      },
        idempotencyKey = idempotencyKey,
    )
    /**
     * Share has the same shape as cancel: the id goes in the path, the key in both the header and
     * the argument, and the body is encoded inside the lambda.
     */
    override suspend fun sharePaymentLink(paymentLinkId: String, idempotencyKey: String, body: PaymentLinksShareRequest): ApiResult<PaymentLinksShared> = call.json(
        op = Operations.paymentLinksSharePaymentLink,
        serializer = PaymentLinksShared.serializer(),
        path = mapOf("paymentLinkId" to paymentLinkId),
        query = emptyMap(),
        headers = buildMap {
          put("Idempotency-Key", idempotencyKey)
      },
        body = { apiJson.encodeToJsonElement(PaymentLinksShareRequest.serializer(), body) },
        idempotencyKey = idempotencyKey,
    )
}
