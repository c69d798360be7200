/*
 * Implements ExportsRepository over the shared FakeCall. Creating, fetching and listing exports go
 * through call.json with a response serializer. Download goes through call.redirect, which takes
 * no serializer and yields a RedirectLocation. Every request is given as an Operations entry with
 * path, query and header maps. Only creation supplies an idempotency key and a body producer.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.ExportCreateRequest
import com.ixnevel.merchant.core.net.gen.ExportEnvelope
import com.ixnevel.merchant.core.net.gen.ExportPage
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RedirectLocation
import com.ixnevel.merchant.core.repo.gen.ExportsRepository
import com.ixnevel.merchant.fake.FakeCall

/** Fake [ExportsRepository], routed via the shared [FakeCall] helpers. */
class FakeExportsRepository(private val call: FakeCall) : ExportsRepository {
    /**
     * The key is passed both to call.json and as the Idempotency-Key header. The body is encoded
     * by apiJson only when FakeCall calls the lambda.
     */
    override suspend fun createExport(idempotencyKey: String, body: ExportCreateRequest): ApiResult<ExportEnvelope> =
        call.json(
            Operations.exportsCreateExport,
            ExportEnvelope.serializer(),
            idempotencyKey,
            path = emptyMap(),
            query = emptyMap(),
            headers = buildMap { put("Idempotency-Key", idempotencyKey) },
            { apiJson.encodeToJsonElement(ExportCreateRequest.serializer(), body) },
        )

    /**
     * The exportId fills the path, and no key, headers or body are sent.
     */
    override suspend fun downloadExport(exportId: String): ApiResult<RedirectLocation> =
        call.redirect(
            Operations.exportsDownloadExport,
            null,
            path = mapOf("exportId" to exportId),
            query = emptyMap(),
            headers = emptyMap(),
            null,
        )

    override suspend fun getExport(exportId: String): ApiResult<ExportEnvelope> =
        call.json(
            Operations.exportsGetExport,
            ExportEnvelope.serializer(),
            null,
            path = mapOf("exportId" to exportId),
            query = emptyMap(),
            headers = emptyMap(),
            null,
        )

    override suspend fun listExports(cursor: String?, limit: Int?): ApiResult<ExportPage> =
        call.json(
            Operations.exportsListExports,
            ExportPage.serializer(),
            null,
            path = emptyMap(),
            query = buildMap {
                // Each present argument becomes a one-element string list and absent ones are
                // omitted, so listExports(null, 25) sends {"limit": ["25"]} and listExports(null,
                // null) sends an empty query.
                cursor?.let { put("cursor", listOf(it)) }
                limit?.let { put("limit", listOf(it.toString())) }
            },
            headers = emptyMap(),
            null,
        )
}
