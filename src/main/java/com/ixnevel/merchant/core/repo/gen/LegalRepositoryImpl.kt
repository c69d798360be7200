/*
 * Implements LegalRepository by forwarding each method to the matching LegalApi call, wrapped in a
 * block handed to ApiCall along with an Operations entry that identifies the endpoint. JSON
 * endpoints also pass the serializer for the expected body, while the PDF download goes through
 * the redirect path and yields a RedirectLocation. Enum arguments are sent as their wire values,
 * and only acceptDocument gives ApiCall an idempotency key; every other method passes null.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.LegalAcceptRequest
import com.ixnevel.merchant.core.net.gen.LegalAcceptance
import com.ixnevel.merchant.core.net.gen.LegalApi
import com.ixnevel.merchant.core.net.gen.LegalDocument
import com.ixnevel.merchant.core.net.gen.LegalDocumentPage
import com.ixnevel.merchant.core.net.gen.LegalDocumentType
import com.ixnevel.merchant.core.net.gen.LegalListPendingChangesState
import com.ixnevel.merchant.core.net.gen.LegalMarketingConsent
import com.ixnevel.merchant.core.net.gen.LegalMarketingConsentRequest
import com.ixnevel.merchant.core.net.gen.LegalPendingChangePage
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RedirectLocation

/**
 * Concrete repository. Each [LegalApi] call is run through [ApiCall], which turns the raw
 * response into a typed [ApiResult].
 */
internal class LegalRepositoryImpl(
  private val api: LegalApi,
  private val call: ApiCall,
) : LegalRepository {

  /**
   * Pages through documents: cursor and limit reach the API unchanged, and a null lang stays null
   * through the safe call instead of being given a default.
   */
  override suspend fun listDocuments(
    lang: Language?,
    cursor: String?,
    limit: Int?,
  ): ApiResult<LegalDocumentPage> = call.json(
    Operations.legalListDocuments,
    LegalDocumentPage.serializer(),
    null,
  ) {
    api.listDocuments(
      lang = lang?.wire,
      cursor = cursor,
      limit = limit,
    )
  }

  /**
   * Fetches one document by type and version, with the type sent as its wire string.
   */
  override suspend fun getDocument(
    documentType: LegalDocumentType,
    version: String?,
    lang: Language?,
  ): ApiResult<LegalDocument> = call.json(
    Operations.legalGetDocument,
    LegalDocument.serializer(),
    null,
  ) {
    api.getDocument(documentType = documentType.wire, version = version, lang = lang?.wire)
  }

  /**
   * Uses ApiCall.redirect rather than json, so no serializer is supplied and the result carries a
   * RedirectLocation instead of a decoded body.
   */
  override suspend fun downloadDocumentPdf(
    documentType: LegalDocumentType,
    version: String?,
    lang: Language?,
  ): ApiResult<RedirectLocation> = call.redirect(
    Operations.legalDownloadDocumentPdf,
    null,
  ) {
    api.downloadDocumentPdf(
      documentType = documentType.wire,
      version = version,
      lang = lang?.wire,
    )
  }

  /**
   * A null state filter passes through as null, like lang above.
   */
  override suspend fun listPendingChanges(
    state: LegalListPendingChangesState?,
    cursor: String?,
    limit: Int?,
  ): ApiResult<LegalPendingChangePage> = call.json(
    Operations.legalListPendingChanges,
    LegalPendingChangePage.serializer(),
    null,
  ) {
    api.listPendingChanges(state = state?.wire, cursor = cursor, limit = limit)
  }

  /**
   * The same idempotencyKey is given both to ApiCall and to the API request itself.
   */
  override suspend fun acceptDocument(
    idempotencyKey: String,
    documentType: LegalDocumentType,
    body: LegalAcceptRequest,
  ): ApiResult<LegalAcceptance> = call.json(
    Operations.legalAcceptDocument,
    LegalAcceptance.serializer(),
    idempotencyKey,
  ) {
    api.acceptDocument(idempotencyKey = idempotencyKey, documentType = documentType.wire, body = body)
  }

  override suspend fun getMarketingConsent(): ApiResult<LegalMarketingConsent> = call.json(
    Operations.legalGetMarketingConsent,
    LegalMarketingConsent.serializer(),
    null,
  ) {
    api.getMarketingConsent()
  }

  /**
   * Decodes the same LegalMarketingConsent type as getMarketingConsent, so an update returns the
   * consent in the same shape as a read.
   */
  override suspend fun updateMarketingConsent(
    body: LegalMarketingConsentRequest,
  ): ApiResult<LegalMarketingConsent> = call.json(
    Operations.legalUpdateMarketingConsent,
    LegalMarketingConsent.serializer(),
    null,
  ) {
    api.updateMarketingConsent(body)
  }
}
