/*
 * Balance and owed-payment operations are forwarded to BalancesApi, each wrapped in call.json with
 * its Operations id, the response serializer and either an idempotency key or null. The three
 * reads pass null, while the two writes, creating and resolving an owed payment, pass the caller's
 * key. Each lambda only issues the raw request, and the typed ApiResult comes back from call.json.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.BalancesApi
import com.ixnevel.merchant.core.net.gen.BalancesOwedDetail
import com.ixnevel.merchant.core.net.gen.BalancesOwedPaymentEnvelope
import com.ixnevel.merchant.core.net.gen.BalancesOwedPaymentRequest
import com.ixnevel.merchant.core.net.gen.BalancesOwedResolved
import com.ixnevel.merchant.core.net.gen.BalancesSummary
import com.ixnevel.merchant.core.net.gen.Operations

// Runs each API request through [ApiCall], which decodes the body with the given serializer.
internal class BalancesRepositoryImpl(
    private val api: BalancesApi,
    private val call: ApiCall,
) : BalancesRepository {

    override suspend fun getBalances(shopId: String?): ApiResult<BalancesSummary> =
        call.json(Operations.balancesGetBalances, BalancesSummary.serializer(), null) {
                api.getBalances(shopId)
            }

    override suspend fun getOwed(shopId: String?): ApiResult<BalancesOwedDetail> =
        call.json(Operations.balancesGetOwed, BalancesOwedDetail.serializer(), null) {
                api.getOwed(shopId)
            }

    /**
     * The same idempotencyKey goes to call.json and to the request itself, so both must receive
     * the caller's value unchanged.
     */
    override suspend fun createOwedPayment(
        idempotencyKey: String,
        body: BalancesOwedPaymentRequest,
    ): ApiResult<BalancesOwedPaymentEnvelope> =
        call.json(Operations.balancesCreateOwedPayment, BalancesOwedPaymentEnvelope.serializer(), idempotencyKey) {
                api.createOwedPayment(idempotencyKey, body)
            }

    /**
     * This is decoded with the same envelope serializer as createOwedPayment, so creation and
     * lookup return one type.
     */
    override suspend fun getOwedPayment(owedPaymentId: String): ApiResult<BalancesOwedPaymentEnvelope> =
        call.json(Operations.balancesGetOwedPayment, BalancesOwedPaymentEnvelope.serializer(), null) {
                api.getOwedPayment(owedPaymentId)
            }

    /**
     * Resolving sends no body; the payment id and idempotency key make up the whole request.
     */
    override suspend fun resolveOwedPayment(
        owedPaymentId: String,
        idempotencyKey: String,
    ): ApiResult<BalancesOwedResolved> =
        call.json(Operations.balancesResolveOwedPayment, BalancesOwedResolved.serializer(), idempotencyKey) {
                api.resolveOwedPayment(owedPaymentId, idempotencyKey)
            }
}
