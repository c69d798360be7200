package com.ixnevel.merchant.feature.kyc.kyc_docs

import com.ixnevel.merchant.core.net.gen.KycDocType
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Everything the KYC docs step needs to paint: the loaded content, the document type
 * being uploaded, problems found per document type, what keeps the step from
 * continuing, and a failure to show.
 */
data class KycDocsUi(
    val loaded: Loadable<KycDocsContent>,
    val uploading: KycDocType? = null,
    val issues: Map<KycDocType, DocIssue> = emptyMap(),
    val block: DocsBlock? = null,
    val failure: ScreenState? = null,
)
