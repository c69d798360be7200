/*
 * Serializable record of one uploaded file, giving its content type, size, purpose and processing
 * status.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class FileInfo(
    val contentType: String,
    val fileId: String,
    val name: String,
    val purpose: FilePurpose,
    val rejectReason: FileInfoRejectReason? = null,
    val sizeBytes: Int,
    val status: FileInfoStatus,
)
