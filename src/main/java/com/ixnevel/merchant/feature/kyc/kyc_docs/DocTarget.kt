package com.ixnevel.merchant.feature.kyc.kyc_docs

import com.ixnevel.merchant.core.net.gen.KycDocType

/** What the merchant is adding a document for. */
data class DocTarget(
    val docType: KycDocType,
    val replaces: String?,
)
