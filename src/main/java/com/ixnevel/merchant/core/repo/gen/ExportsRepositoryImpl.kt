/*
 * Maps each export operation onto the generated ExportsApi through the shared ApiCall, using
 * call.json with a serializer for JSON replies and call.redirect for the download.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ExportCreateRequest
import com.ixnevel.merchant.core.net.gen.ExportEnvelope
import com.ixnevel.merchant.core.net.gen.ExportPage
import com.ixnevel.merchant.core.net.gen.ExportsApi
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RedirectLocation

/**
 * Implementation over the generated [ExportsApi] +
 * [ApiCall].
 */
class ExportsRepositoryImpl(private val api: ExportsApi, private val call: ApiCall) : ExportsRepository {

    /**
     * The idempotency key is sent in the request and also given to call.json; the other three
     * calls pass null instead.
     */
    override suspend fun createExport(idempotencyKey: String, body: ExportCreateRequest): ApiResult<ExportEnvelope> =
        call.json(Operations.exportsCreateExport, ExportEnvelope.serializer(), idempotencyKey) { api.createExport(idempotencyKey, body) }

    /**
     * call.redirect takes no serializer and produces a RedirectLocation instead of a decoded body.
     */
    override suspend fun downloadExport(exportId: String): ApiResult<RedirectLocation> =
        call.redirect(Operations.exportsDownloadExport, null) { api.downloadExport(exportId) }

    override suspend fun getExport(exportId: String): ApiResult<ExportEnvelope> =
        call.json(Operations.exportsGetExport, ExportEnvelope.serializer(), null) { api.getExport(exportId) }

    /**
     * Cursor and limit are forwarded exactly as given, null included, and the interface defaults
     * apply to this override too.
     */
    override suspend fun listExports(cursor: String?, limit: Int?): ApiResult<ExportPage> =
        call.json(Operations.exportsListExports, ExportPage.serializer(), null) { api.listExports(cursor, limit) }
}
