/*
 * Declares the file operations, starting an upload and reading a file's info, both suspending and
 * returning an ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequest
import com.ixnevel.merchant.core.net.gen.FileInfo
import com.ixnevel.merchant.core.net.gen.FileUpload

/**
 * Repository contract for the file endpoints.
 */
interface FilesRepository {
    /**
     * Unlike getFile, this takes an idempotency key.
     */
    suspend fun createUpload(idempotencyKey: String, body: FileCreateUploadRequest): ApiResult<FileUpload>
    suspend fun getFile(fileId: String): ApiResult<FileInfo>
}
