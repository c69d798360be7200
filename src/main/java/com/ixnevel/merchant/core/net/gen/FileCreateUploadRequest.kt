/*
 * Serializable upload request describing a file's type, name, purpose, SHA-256 digest and size.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class FileCreateUploadRequest(
    val contentType: FileCreateUploadRequestContentType,
    val fileName: String,
    val purpose: FilePurpose,
    val sha256: String,
    val sizeBytes: Int,
)
