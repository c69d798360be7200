package com.ixnevel.merchant.feature.kyc.file_picker

import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequestContentType

/**
 * A file the merchant has chosen from the picker, with its size and SHA-256 hash.
 * [contentType] is null when the file's type is not one of the stageable
 * [FileCreateUploadRequestContentType] values.
 */
data class PickedFile(
    val name: String,
    val sizeBytes: Int,
    val contentType: FileCreateUploadRequestContentType?,
    val sha256: String,
)
