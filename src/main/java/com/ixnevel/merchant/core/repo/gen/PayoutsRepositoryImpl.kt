/*
 * Implements PayoutsRepository by running each PayoutsApi request inside ApiCall.json. Each call
 * gets the matching Operations entry, the serializer for its response type, and an idempotency key
 * or null. Each lambda only invokes the API method, converting typed enum arguments to their wire
 * values first. The result comes back as an ApiResult. No state is held beyond the injected api
 * and call.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.PayoutsApi
import com.ixnevel.merchant.core.net.gen.PayoutsCalendar
import com.ixnevel.merchant.core.net.gen.PayoutsEnvelope
import com.ixnevel.merchant.core.net.gen.PayoutsPage
import com.ixnevel.merchant.core.net.gen.PayoutsResolved
import com.ixnevel.merchant.core.net.gen.PayoutsRetried
import com.ixnevel.merchant.core.net.gen.PayoutsStatementLink
import com.ixnevel.merchant.core.net.gen.PayoutsStatus
import com.ixnevel.merchant.core.net.gen.PayoutsType

class PayoutsRepositoryImpl(
    private val api: PayoutsApi,
    private val call: ApiCall,
) : PayoutsRepository {
    /**
     * Read operations pass null as the idempotency key. Only resolvePayout and retryPayout supply
     * one.
     */
    override suspend fun getPayout(payoutId: String): ApiResult<PayoutsEnvelope> =
        call.json(Operations.payoutsGetPayout, PayoutsEnvelope.serializer(), null) { api.getPayout(payoutId) }

    override suspend fun getPayoutCalendar(from: String?, to: String?): ApiResult<PayoutsCalendar> =
        call.json(Operations.payoutsGetPayoutCalendar, PayoutsCalendar.serializer(), null) {
            api.getPayoutCalendar(from, to)
        }

    override suspend fun getPayoutStatement(payoutId: String, language: Language?): ApiResult<PayoutsStatementLink> =
        call.json(Operations.payoutsGetPayoutStatement, PayoutsStatementLink.serializer(), null) {
            // A null language stays null through the safe call and is not replaced by a default.
            api.getPayoutStatement(payoutId, language?.wire)
        }

    override suspend fun listPayouts(
        cursor: String?,
        limit: Int?,
        status: List<PayoutsStatus>?,
        type: PayoutsType?,
        from: String?,
        to: String?,
        shopId: String?,
    ): ApiResult<PayoutsPage> =
        call.json(Operations.payoutsListPayouts, PayoutsPage.serializer(), null) {
            // The status list is mapped element by element to wire values in the same order. A
            // null list or type stays null, so it never becomes an empty filter.
            api.listPayouts(cursor, limit, status?.map { it.wire }, type?.wire, from, to, shopId)
        }

    override suspend fun resolvePayout(payoutId: String, idempotencyKey: String): ApiResult<PayoutsResolved> =
        call.json(Operations.payoutsResolvePayout, PayoutsResolved.serializer(), idempotencyKey) {
            api.resolvePayout(payoutId, idempotencyKey)
        }

    /**
     * The same idempotencyKey goes both to call.json and to the API method, so both layers see one
     * value for the request.
     */
    override suspend fun retryPayout(payoutId: String, idempotencyKey: String): ApiResult<PayoutsRetried> =
        call.json(Operations.payoutsRetryPayout, PayoutsRetried.serializer(), idempotencyKey) {
            api.retryPayout(payoutId, idempotencyKey)
        }
}
