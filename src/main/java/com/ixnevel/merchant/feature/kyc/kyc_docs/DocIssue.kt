package com.ixnevel.merchant.feature.kyc.kyc_docs

import com.ixnevel.merchant.core.net.gen.KycFileFailReason

/** A problem found with a document file, with the file size when known. */
data class DocIssue(
    val reason: KycFileFailReason,
    val sizeBytes: Int?,
)
