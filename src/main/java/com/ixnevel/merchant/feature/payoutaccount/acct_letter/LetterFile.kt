/*
 * Holds one uploaded letter file's id, name, byte size and status, with an optional rejection
 * reason.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_letter

import com.ixnevel.merchant.core.net.gen.FileInfoRejectReason
import com.ixnevel.merchant.core.net.gen.FileInfoStatus

data class LetterFile(
    val fileId: String,
    val name: String,
    val sizeBytes: Int,
    val status: FileInfoStatus,
    val reason: FileInfoRejectReason?,
)
