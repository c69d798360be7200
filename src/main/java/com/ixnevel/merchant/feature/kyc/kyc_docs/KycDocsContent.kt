/*
 * Wraps the issued documents and filters them on each read: shop photos are dropped first, then
 * missing keeps only required entries awaiting a file.
 */
package com.ixnevel.merchant.feature.kyc.kyc_docs

import com.ixnevel.merchant.core.net.gen.KycDocType
import com.ixnevel.merchant.core.net.gen.KycDocument
import com.ixnevel.merchant.core.net.gen.KycDocumentStatus
import com.ixnevel.merchant.core.net.gen.KycOptions

/**
 * The documents issued for this application: what exists and where each stands.
 */
data class KycDocsContent(
    /** The KYC options. */
    val options: KycOptions,
    /** Every document the server issued. */
    val items: List<KycDocument>,
    /** Whether this is sample content. */
    val sample: Boolean,
) {
    /** The documents, without the storefront and counter photos. */
    val documents: List<KycDocument>
        get() = items.filter {
            // Storefront and counter photos are excluded, so missing never lists them even when
            // required.
            it.docType != KycDocType.ShopStorefront && it.docType != KycDocType.ShopCounter
        }

    /** Required documents that still need a file or whose file failed. */
    val missing: List<KycDocument>
        get() = documents.filter {
            // Optional documents never count here; a required one in Failed status counts the same
            // as one never uploaded.
            it.required &&
                (it.status == KycDocumentStatus.Required || it.status == KycDocumentStatus.Failed)
        }
}
