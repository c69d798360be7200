/*
 * Implements the payout operations by handing each one to the shared FakeCall as positional
 * arguments: an operation id, a response serializer, an optional idempotency key, path parameters,
 * query parameters, headers and an optional body supplier. Reads pass no key and no body. Resolve
 * and retry pass the caller's key twice, once as the key argument and once as the Idempotency-Key
 * header. No state is held beyond the injected call, so the methods can run in any order.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.PayoutsCalendar
import com.ixnevel.merchant.core.net.gen.PayoutsEnvelope
import com.ixnevel.merchant.core.net.gen.PayoutsPage
import com.ixnevel.merchant.core.net.gen.PayoutsResolved
import com.ixnevel.merchant.core.net.gen.PayoutsRetried
import com.ixnevel.merchant.core.net.gen.PayoutsStatementLink
import com.ixnevel.merchant.core.net.gen.PayoutsStatus
import com.ixnevel.merchant.core.net.gen.PayoutsType
import com.ixnevel.merchant.core.repo.gen.PayoutsRepository
import com.ixnevel.merchant.fake.FakeCall

/** Fake [PayoutsRepository] that routes each operation through [FakeCall]. */
public class FakePayoutsRepository(
    private val call: FakeCall,
) : PayoutsRepository {
    /**
     * Only the payoutId path parameter is filled. Query, headers and body are left empty, and the
     * reply is decoded with the PayoutsEnvelope serializer.
     */
    public override suspend fun getPayout(payoutId: String): ApiResult<PayoutsEnvelope> =
        call.json(
            Operations.payoutsGetPayout,
            PayoutsEnvelope.serializer(),
            null,
            mapOf("payoutId" to payoutId),
            emptyMap(),
            emptyMap(),
            null,
        )

    /**
     * Both bounds are optional. A null bound leaves its key out of the query map instead of
     * sending an empty value, so two nulls give an empty query.
     */
    public override suspend fun getPayoutCalendar(
        from: String?,
        to: String?,
    ): ApiResult<PayoutsCalendar> =
        call.json(
            Operations.payoutsGetPayoutCalendar,
            PayoutsCalendar.serializer(),
            null,
            emptyMap(),
            buildMap<String, List<String>> {
                if (from != null) put("from", listOf(from.toString()))
                if (to != null) put("to", listOf(to.toString()))
            },
            emptyMap(),
            null,
        )

    /**
     * The payoutId goes in the path. When language is null the query map stays empty.
     */
    public override suspend fun getPayoutStatement(
        payoutId: String,
        language: Language?,
    ): ApiResult<PayoutsStatementLink> =
        call.json(
            Operations.payoutsGetPayoutStatement,
            PayoutsStatementLink.serializer(),
            null,
            mapOf("payoutId" to payoutId),
            buildMap<String, List<String>> {
                // The language is sent as its wire string, not its Kotlin name.
                if (language != null) put("language", listOf(language.wire))
            },
            emptyMap(),
            null,
        )

    /**
     * The query holds only the non-null filters, so a call with every filter null sends an empty
     * map. For example, limit = 20 with a type set gives limit to listOf("20") plus type to that
     * type's wire value. An empty status list still adds the status key, with no values.
     */
    public override suspend fun listPayouts(
        cursor: String?,
        limit: Int?,
        status: List<PayoutsStatus>?,
        type: PayoutsType?,
        from: String?,
        to: String?,
        shopId: String?,
    ): ApiResult<PayoutsPage> =
        call.json(
            Operations.payoutsListPayouts,
            PayoutsPage.serializer(),
            null,
            emptyMap(),
            buildMap<String, List<String>> {
                if (cursor != null) put("cursor", listOf(cursor.toString()))
                if (limit != null) put("limit", listOf(limit.toString()))
                // Each status is sent as its own value under the same key.
                if (status != null) put("status", status.map { it.wire })
                if (type != null) put("type", listOf(type.wire))
                if (from != null) put("from", listOf(from.toString()))
                if (to != null) put("to", listOf(to.toString()))
                if (shopId != null) put("shopId", listOf(shopId.toString()))
            },
            emptyMap(),
            null,
        )

    /**
     * The idempotency key is passed both as FakeCall's key argument and as the Idempotency-Key
     * header. There is no request body.
     */
    public override suspend fun resolvePayout(
        payoutId: String,
        idempotencyKey: String,
    ): ApiResult<PayoutsResolved> =
        call.json(
            Operations.payoutsResolvePayout,
            PayoutsResolved.serializer(),
            idempotencyKey,
            mapOf("payoutId" to payoutId),
            emptyMap(),
            mapOf("Idempotency-Key" to idempotencyKey),
            null,
        )

    /**
     * Has the same argument shape as resolvePayout and differs only in its operation id and its
     * PayoutsRetried serializer.
     */
    public override suspend fun retryPayout(
        payoutId: String,
        idempotencyKey: String,
    ): ApiResult<PayoutsRetried> =
        call.json(
            Operations.payoutsRetryPayout,
            PayoutsRetried.serializer(),
            idempotencyKey,
            mapOf("payoutId" to payoutId),
            emptyMap(),
            mapOf("Idempotency-Key" to idempotencyKey),
            null,
        )
}
