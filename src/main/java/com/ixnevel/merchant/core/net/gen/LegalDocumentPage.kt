package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Cursor page of legal documents. */
@Serializable
data class LegalDocumentPage(
    val items: List<LegalDocumentRow>,
    val nextCursor: String?,
)
