/*
 * Wraps the FilesApi upload-creation and file-lookup calls so each one goes through ApiCall.json
 * with its own operation id and response serializer.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequest
import com.ixnevel.merchant.core.net.gen.FileInfo
import com.ixnevel.merchant.core.net.gen.FileUpload
import com.ixnevel.merchant.core.net.gen.FilesApi
import com.ixnevel.merchant.core.net.gen.Operations

/** Files: creates uploads and reads file info through [ApiCall]. */
class FilesRepositoryImpl(
    private val api: FilesApi,
    private val call: ApiCall,
) : FilesRepository {

    /**
     * The same idempotencyKey goes both to call.json and to the API request, so the wrapper and
     * the request carry one matching key.
     */
    override suspend fun createUpload(idempotencyKey: String, body: FileCreateUploadRequest) =
        call.json(Operations.filesCreateUpload, FileUpload.serializer(), idempotencyKey) { api.createUpload(idempotencyKey, body) }

    /**
     * A plain read, so call.json gets null where createUpload passes its idempotency key.
     */
    override suspend fun getFile(fileId: String) =
        call.json(Operations.filesGetFile, FileInfo.serializer(), null) { api.getFile(fileId) }
}
