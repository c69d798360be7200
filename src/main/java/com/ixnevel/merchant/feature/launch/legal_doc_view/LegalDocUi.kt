package com.ixnevel.merchant.feature.launch.legal_doc_view

import com.ixnevel.merchant.core.net.gen.LegalDocument
import com.ixnevel.merchant.core.net.gen.LegalDocumentRow
import com.ixnevel.merchant.core.repo.ScreenState

/** The viewer body once data has loaded. */
data class LegalDocUi(
    val document: LegalDocument,
    /** Tab rows. */
    val tabs: List<LegalDocumentRow>,
    /** Whether the merchant is signed in. */
    val signedIn: Boolean,
    val downloading: Boolean = false,
    /** Failure of the last download attempt, if any. */
    val downloadFailure: ScreenState? = null,
)
