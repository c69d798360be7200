/*
 * Describes one attached file by id, with optional name and size, plus its review status and
 * reject reason, and derives whether it was rejected.
 */
package com.ixnevel.merchant.feature.limits.limits

import com.ixnevel.merchant.core.net.gen.FileInfoRejectReason
import com.ixnevel.merchant.core.net.gen.FileInfoStatus

/** An attached file with its review status. */
data class AttachedFile(
    val fileId: String,
    val name: String?,
    val sizeBytes: Long?,
    val status: FileInfoStatus?,
    val rejectReason: FileInfoRejectReason?,
) {
    /**
     * A null status counts as not rejected.
     */
    val rejected: Boolean get() = status == FileInfoStatus.Rejected
}
