/*
 * Implements FilesRepository over the shared FakeCall. createUpload sends an encoded body under an
 * idempotency key and decodes a FileUpload. getFile reads a FileInfo by its fileId path value,
 * with no key or body.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequest
import com.ixnevel.merchant.core.net.gen.FileInfo
import com.ixnevel.merchant.core.net.gen.FileUpload
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.FilesRepository
import com.ixnevel.merchant.fake.FakeCall

/** Fake [FilesRepository], routed via the shared [FakeCall] helpers. */
class FakeFilesRepository(private val call: FakeCall) : FilesRepository {
    /**
     * As in the other creating calls, the idempotency key appears both as call.json's third
     * argument and as the Idempotency-Key header, and the lambda defers encoding the body.
     */
    override suspend fun createUpload(idempotencyKey: String, body: FileCreateUploadRequest): ApiResult<FileUpload> =
        call.json(
            Operations.filesCreateUpload,
            FileUpload.serializer(),
            idempotencyKey,
            path = emptyMap(),
            query = emptyMap(),
            headers = buildMap { put("Idempotency-Key", idempotencyKey) },
            { apiJson.encodeToJsonElement(FileCreateUploadRequest.serializer(), body) },
        )

    /**
     * The fileId is the only value sent.
     */
    override suspend fun getFile(fileId: String): ApiResult<FileInfo> =
        call.json(
            Operations.filesGetFile,
            FileInfo.serializer(),
            null,
            path = mapOf("fileId" to fileId),
            query = emptyMap(),
            headers = emptyMap(),
            null,
        )
}
