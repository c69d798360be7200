/*
 * Declares the suspend-based contract for legal documents: reading, listing and accepting them,
 * fetching their PDF location, listing pending changes, and reading or updating marketing consent.
 * Each call yields an ApiResult, and optional filters and paging parameters default to null.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.LegalAcceptRequest
import com.ixnevel.merchant.core.net.gen.LegalAcceptance
import com.ixnevel.merchant.core.net.gen.LegalDocument
import com.ixnevel.merchant.core.net.gen.LegalDocumentPage
import com.ixnevel.merchant.core.net.gen.LegalDocumentType
import com.ixnevel.merchant.core.net.gen.LegalListPendingChangesState
import com.ixnevel.merchant.core.net.gen.LegalMarketingConsent
import com.ixnevel.merchant.core.net.gen.LegalMarketingConsentRequest
import com.ixnevel.merchant.core.net.gen.LegalPendingChangePage
import com.ixnevel.merchant.core.net.gen.RedirectLocation

interface LegalRepository {

    /**
     * The idempotencyKey comes first, before documentType, and a retried acceptance should reuse
     * the same key.
     */
    suspend fun acceptDocument(
        idempotencyKey: String,
        documentType: LegalDocumentType,
        body: LegalAcceptRequest,
    ): ApiResult<LegalAcceptance>

    /**
     * It yields a RedirectLocation rather than PDF bytes. A null version or lang leaves either one
     * unset, as in getDocument.
     */
    suspend fun downloadDocumentPdf(
        documentType: LegalDocumentType,
        version: String? = null,
        lang: Language? = null,
    ): ApiResult<RedirectLocation>

    suspend fun getDocument(
        documentType: LegalDocumentType,
        version: String? = null,
        lang: Language? = null,
    ): ApiResult<LegalDocument>

    suspend fun getMarketingConsent(): ApiResult<LegalMarketingConsent>

    suspend fun listDocuments(
        lang: Language? = null,
        cursor: String? = null,
        limit: Int? = null,
    ): ApiResult<LegalDocumentPage>

    /**
     * state defaults to null like the paging pair, so any combination of the three may be omitted.
     */
    suspend fun listPendingChanges(
        state: LegalListPendingChangesState? = null,
        cursor: String? = null,
        limit: Int? = null,
    ): ApiResult<LegalPendingChangePage>

    suspend fun updateMarketingConsent(
        body: LegalMarketingConsentRequest,
    ): ApiResult<LegalMarketingConsent>
}
