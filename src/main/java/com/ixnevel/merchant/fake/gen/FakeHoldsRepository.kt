/*
 * Implements HoldsRepository over the shared FakeCall, turning each method into an Operations
 * entry with a response serializer, path, query and header maps, and an optional body producer.
 * Reading one hold or a page of holds carries neither key nor body. Responding to a hold is the
 * only write, and it combines a path id, an idempotency key and an encoded body.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.HoldsDetailResponse
import com.ixnevel.merchant.core.net.gen.HoldsListHoldsScope
import com.ixnevel.merchant.core.net.gen.HoldsPage
import com.ixnevel.merchant.core.net.gen.HoldsResponseRequest
import com.ixnevel.merchant.core.net.gen.HoldsResponseResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.HoldsRepository
import com.ixnevel.merchant.fake.FakeCall

/** Fake [HoldsRepository], routed via the shared [FakeCall] helpers. */
class FakeHoldsRepository(private val call: FakeCall) : HoldsRepository {
    override suspend fun getHold(holdId: String): ApiResult<HoldsDetailResponse> =
        call.json(
            Operations.holdsGetHold,
            HoldsDetailResponse.serializer(),
            null,
            path = mapOf("holdId" to holdId),
            query = emptyMap(),
            headers = emptyMap(),
            null,
        )

    override suspend fun listHolds(
        cursor: String?,
        limit: Int?,
        scope: HoldsListHoldsScope?,
    ): ApiResult<HoldsPage> =
        call.json(
            Operations.holdsListHolds,
            HoldsPage.serializer(),
            null,
            path = emptyMap(),
            query = buildMap {
                // Absent arguments are left out and scope is sent by its wire string, so
                // listHolds("c2", null, null) sends only {"cursor": ["c2"]}.
                cursor?.let { put("cursor", listOf(it)) }
                limit?.let { put("limit", listOf(it.toString())) }
                scope?.let { put("scope", listOf(it.wire)) }
            },
            headers = emptyMap(),
            null,
        )

    /**
     * The holdId fills the path, while the idempotency key goes both to call.json and into the
     * Idempotency-Key header.
     */
    override suspend fun submitHoldResponse(
        holdId: String,
        idempotencyKey: String,
        body: HoldsResponseRequest,
    ): ApiResult<HoldsResponseResult> =
        call.json(
            Operations.holdsSubmitHoldResponse,
            HoldsResponseResult.serializer(),
            idempotencyKey,
            path = mapOf("holdId" to holdId),
            query = emptyMap(),
            headers = buildMap { put("Idempotency-Key", idempotencyKey) },
            { apiJson.encodeToJsonElement(HoldsResponseRequest.serializer(), body) },
        )
}
