/*
 * Declares the export operations an implementation must supply; every one suspends and returns an
 * ApiResult wrapping its payload.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ExportCreateRequest
import com.ixnevel.merchant.core.net.gen.ExportEnvelope
import com.ixnevel.merchant.core.net.gen.ExportPage
import com.ixnevel.merchant.core.net.gen.RedirectLocation

/**
 * Repository contract for the export endpoints.
 */
interface ExportsRepository {
    suspend fun createExport(idempotencyKey: String, body: ExportCreateRequest): ApiResult<ExportEnvelope>
    /**
     * Yields a RedirectLocation rather than the exported content.
     */
    suspend fun downloadExport(exportId: String): ApiResult<RedirectLocation>
    suspend fun getExport(exportId: String): ApiResult<ExportEnvelope>
    /**
     * Both paging arguments default to null, and overriding implementations inherit those
     * defaults.
     */
    suspend fun listExports(cursor: String? = null, limit: Int? = null): ApiResult<ExportPage>
}
