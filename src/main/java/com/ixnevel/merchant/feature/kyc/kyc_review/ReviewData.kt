/*
 * Holds everything the review screen shows about one KYC application, including its documents,
 * owners and categories. It also carries the submit permission. The sent list is derived on each
 * read from the document list, so it stays consistent with documents without separate state.
 */
package com.ixnevel.merchant.feature.kyc.kyc_review

import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.core.net.gen.KycDocument
import com.ixnevel.merchant.core.net.gen.KycDocumentStatus
import com.ixnevel.merchant.core.net.gen.KycOption
import com.ixnevel.merchant.core.net.gen.KycOwner

/** What the review screen shows about the KYC application. */
data class ReviewData(
    val application: KycApplication,
    val documents: List<KycDocument>,
    val owners: List<KycOwner>,
    /** Whether the owner list is complete; null when unknown. */
    val ownersComplete: Boolean?,
    val categories: List<KycOption>,
    /** Whether this application may be submitted. */
    val canSubmit: Boolean,
) {
    /** The documents that are uploaded or being processed. */
    val sent: List<KycDocument> get() = documents.filter {
        // Only these two statuses count as sent; every other document status is left out.
        it.status == KycDocumentStatus.Uploaded || it.status == KycDocumentStatus.Processing
    }
}
