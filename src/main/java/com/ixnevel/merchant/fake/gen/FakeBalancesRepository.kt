/*
 * Implements the balances repository contract by forwarding each method to FakeCall with the
 * matching Operations constant and response serializer, and returns its ApiResult unchanged. The
 * two write operations carry an idempotency key both as an argument and as the Idempotency-Key
 * header. The reads pass null for both the key and the body.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.BalancesOwedDetail
import com.ixnevel.merchant.core.net.gen.BalancesOwedPaymentEnvelope
import com.ixnevel.merchant.core.net.gen.BalancesOwedPaymentRequest
import com.ixnevel.merchant.core.net.gen.BalancesOwedResolved
import com.ixnevel.merchant.core.net.gen.BalancesSummary
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.BalancesRepository
import com.ixnevel.merchant.fake.FakeCall

class FakeBalancesRepository(private val call: FakeCall) : BalancesRepository {
    /**
     * The payment request is encoded lazily inside the lambda. The key is duplicated so FakeCall
     * sees it in both slots.
     */
    override suspend fun createOwedPayment(idempotencyKey: String, body: BalancesOwedPaymentRequest): ApiResult<BalancesOwedPaymentEnvelope> =
        call.json(
            Operations.balancesCreateOwedPayment,
            BalancesOwedPaymentEnvelope.serializer(),
            idempotencyKey,
            emptyMap(),
            emptyMap(),
            buildMap { put("Idempotency-Key", idempotencyKey.toString()) },
        ) { apiJson.encodeToJsonElement(BalancesOwedPaymentRequest.serializer(), body) }

    override suspend fun getBalances(shopId: String?): ApiResult<BalancesSummary> =
        call.json(
            Operations.balancesGetBalances,
            BalancesSummary.serializer(),
            null,
            emptyMap(),
            buildMap {
                // Omitting shopId leaves the parameter map empty instead of sending a blank value,
                // while a shop id "s1" becomes shopId to ["s1"].
                shopId?.let { put("shopId", listOf(it.toString())) }
            },
            emptyMap(),
            null,
        )

    override suspend fun getOwed(shopId: String?): ApiResult<BalancesOwedDetail> =
        call.json(
            Operations.balancesGetOwed,
            BalancesOwedDetail.serializer(),
            null,
            emptyMap(),
            buildMap {
                // getOwed filters the same way as getBalances, so a null shopId again yields no
                // entry.
                shopId?.let { put("shopId", listOf(it.toString())) }
            },
            emptyMap(),
            null,
        )

    override suspend fun getOwedPayment(owedPaymentId: String): ApiResult<BalancesOwedPaymentEnvelope> =
        call.json(Operations.balancesGetOwedPayment, BalancesOwedPaymentEnvelope.serializer(), null, mapOf("owedPaymentId" to owedPaymentId), emptyMap(), emptyMap(), null)

    /**
     * Resolving takes an idempotency key but sends no body. The trailing null means nothing is
     * encoded, and only owedPaymentId and the key identify the request.
     */
    override suspend fun resolveOwedPayment(owedPaymentId: String, idempotencyKey: String): ApiResult<BalancesOwedResolved> =
        call.json(
            Operations.balancesResolveOwedPayment,
            BalancesOwedResolved.serializer(),
            idempotencyKey,
            mapOf("owedPaymentId" to owedPaymentId),
            emptyMap(),
            buildMap { put("Idempotency-Key", idempotencyKey.toString()) },
            null,
        )
}
