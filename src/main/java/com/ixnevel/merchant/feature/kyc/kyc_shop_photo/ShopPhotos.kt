/*
 * Works out which shop photo the merchant still has to supply. The storefront is checked before
 * the counter, so it is always asked for first while both are missing.
 */
package com.ixnevel.merchant.feature.kyc.kyc_shop_photo

import com.ixnevel.merchant.core.net.gen.KycDocType
import com.ixnevel.merchant.core.net.gen.KycDocument
import com.ixnevel.merchant.core.net.gen.KycDocumentStatus

/**
 * The shop-photos step is complete when both the storefront and the counter
 * shots have a usable status (Uploaded / Processing).
 */
data class ShopPhotos(
    val storefront: KycDocument?,
    val counter: KycDocument?,
) {
    /**
     * A null document, or any status other than Uploaded or Processing, counts as not yet
     * supplied.
     */
    private fun usable(document: KycDocument?): Boolean =
        document != null && (
            document.status == KycDocumentStatus.Uploaded ||
                document.status ==
                KycDocumentStatus.Processing
            )

    /** The next document the merchant owes, or null when both are in. */
    val next: KycDocType?
        get() = when {
            // Checked first, so while both are missing next is ShopStorefront.
            !usable(storefront) -> KycDocType.ShopStorefront
            // Reached only once the storefront is usable.
            !usable(counter) -> KycDocType.ShopCounter
            else -> null
        }
}
