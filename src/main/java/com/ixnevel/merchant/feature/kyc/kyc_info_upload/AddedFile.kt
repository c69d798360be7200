package com.ixnevel.merchant.feature.kyc.kyc_info_upload

import com.ixnevel.merchant.core.net.gen.FileInfoRejectReason
import com.ixnevel.merchant.core.net.gen.FileInfoStatus

/** A file that has been added, row in the upload list. */
data class AddedFile(
    val fileId: String,
    val name: String,
    val sizeBytes: Int,
    val status: FileInfoStatus,
    val reason: FileInfoRejectReason?,
)
