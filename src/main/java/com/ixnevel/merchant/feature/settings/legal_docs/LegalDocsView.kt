package com.ixnevel.merchant.feature.settings.legal_docs

import com.ixnevel.merchant.core.net.gen.LegalDocumentPage

/** What the legal-documents [screen][LegalDocsScreen] renders. */
data class LegalDocsView(
    val documents: LegalDocumentPage,
    /** Whether the fees document is sample content and gets a badge. */
    val feesSample: Boolean,
    /** Date shown in the document-change banner; null when there is no change. */
    val changeFrom: String?,
)
