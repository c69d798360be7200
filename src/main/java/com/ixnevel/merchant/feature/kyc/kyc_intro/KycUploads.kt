/*
 * Uploads one picked KYC file in three steps: hash the bytes, create a slot through the repository
 * under the caller's key, then pass the slot and file to a SlotTransfer. The caller owns the key,
 * and newKey makes a fresh one.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequest
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.FileUpload
import com.ixnevel.merchant.core.repo.gen.FilesRepository
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * KYC upload client. Per file: hash the bytes off the main thread, create an upload slot under the
 * caller's key, then hand the bytes to the transfer layer. A failed transfer is reported as
 * [ApiResult.Offline].
 */
class KycUploads(
    private val files: FilesRepository,
    private val transfer: SlotTransfer = NoTransferLayer,
) {
    /**
     * @return the slot's [ApiResult] (Ok carries the [FileUpload]). A non-Ok slot result is returned
     *   unchanged; a transfer failure maps to [ApiResult.Offline].
     */
    suspend fun upload(
        purpose: FilePurpose,
        file: PickedFile,
        key: String,
    ): ApiResult<FileUpload> {
        // Hashing the whole array is CPU work, so it runs on the Default dispatcher and the
        // caller's thread stays free.
        val sha256 = withContext(Dispatchers.Default) { file.sha256() }

        val slot = files.createUpload(
            key,
            FileCreateUploadRequest(
                contentType = file.contentType,
                fileName = file.name,
                purpose = purpose,
                sha256 = sha256,
                sizeBytes = file.sizeBytes,
            ),
        )
        // A failed slot result is returned at once, and the transfer is never tried.
        if (slot !is ApiResult.Ok) return slot

        // The Offline result keeps the slot call's requestId.
        if (!transfer.put(slot.value, file)) return ApiResult.Offline(slot.requestId)

        // Ok is returned only after the transfer reported true.
        return slot
    }

    companion object {
        /** A fresh idempotency key for a new upload. */
        fun newKey(): String = UUID.randomUUID().toString()
    }
}
