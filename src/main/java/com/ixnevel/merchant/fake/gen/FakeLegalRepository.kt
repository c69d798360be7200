/*
 * Implements LegalRepository over the injected FakeCall. Each method forwards its Operations
 * descriptor with path, query and header maps. Writes also pass a lambda that encodes the body
 * with apiJson. Enum arguments are sent as their wire strings, and optional arguments are left out
 * of the query when null. Each query value is wrapped in a one-element list. Most methods decode
 * the reply with the given serializer, but the PDF download asks FakeCall for a redirect location
 * instead.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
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
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RedirectLocation
import com.ixnevel.merchant.core.repo.gen.LegalRepository
import com.ixnevel.merchant.fake.FakeCall

/** Generated fake repository; every operation goes through [FakeCall]. */
class FakeLegalRepository(private val call: FakeCall) : LegalRepository {

  /**
   * The same key is passed twice, as the idempotencyKey argument and as the Idempotency-Key
   * header. documentType fills the path by its wire value.
   */
  override suspend fun acceptDocument(idempotencyKey: String, documentType: LegalDocumentType, body: LegalAcceptRequest): ApiResult<LegalAcceptance> = call.json(
    op = Operations.legalAcceptDocument,
    serializer = LegalAcceptance.serializer(),
    idempotencyKey = idempotencyKey,
    path = mapOf("documentType" to documentType.wire),
    query = emptyMap(),
    headers = buildMap { put("Idempotency-Key", idempotencyKey.toString()) },
  ) { apiJson.encodeToJsonElement(LegalAcceptRequest.serializer(), body) }

  /**
   * Uses call.redirect instead of call.json, so the result is a RedirectLocation, not a document
   * body. With version null and lang given, the query holds only the lang entry, one list with the
   * wire value.
   */
  override suspend fun downloadDocumentPdf(documentType: LegalDocumentType, version: String?, lang: Language?): ApiResult<RedirectLocation> = call.redirect(
    op = Operations.legalDownloadDocumentPdf,
    idempotencyKey = null,
    path = mapOf("documentType" to documentType.wire),
    query = buildMap { version?.let { put("version", listOf(it.toString())) }; lang?.let { put("lang", listOf(it.wire)) } },
    headers = emptyMap(),
    body = null,
  )

  /**
   * Builds the same path and query as downloadDocumentPdf, but the reply is decoded as a
   * LegalDocument. With both options null the query map is empty.
   */
  override suspend fun getDocument(documentType: LegalDocumentType, version: String?, lang: Language?): ApiResult<LegalDocument> = call.json(
    op = Operations.legalGetDocument,
    serializer = LegalDocument.serializer(),
    idempotencyKey = null,
    path = mapOf("documentType" to documentType.wire),
    query = buildMap { version?.let { put("version", listOf(it.toString())) }; lang?.let { put("lang", listOf(it.wire)) } },
    headers = emptyMap(),
    body = null,
  )

  override suspend fun getMarketingConsent(): ApiResult<LegalMarketingConsent> = call.json(
    op = Operations.legalGetMarketingConsent,
    serializer = LegalMarketingConsent.serializer(),
    idempotencyKey = null,
    path = emptyMap(),
    query = emptyMap(),
    headers = emptyMap(),
    body = null,
  )

  /**
   * Paging values are forwarded unchanged. For lang null, cursor "c1" and limit 20, the query is
   * {cursor=[c1], limit=[20]}, with limit turned into its decimal string.
   */
  override suspend fun listDocuments(lang: Language?, cursor: String?, limit: Int?): ApiResult<LegalDocumentPage> = call.json(
    op = Operations.legalListDocuments,
    serializer = LegalDocumentPage.serializer(),
    idempotencyKey = null,
    path = emptyMap(),
    query = buildMap { lang?.let { put("lang", listOf(it.wire)) }; cursor?.let { put("cursor", listOf(it.toString())) }; limit?.let { put("limit", listOf(it.toString())) } },
    headers = emptyMap(),
    body = null,
  )

  /**
   * state is sent by its wire value and the paging arguments are handled as in listDocuments. None
   * of them is checked here, so a zero or negative limit reaches FakeCall as given.
   */
  override suspend fun listPendingChanges(state: LegalListPendingChangesState?, cursor: String?, limit: Int?): ApiResult<LegalPendingChangePage> = call.json(
    op = Operations.legalListPendingChanges,
    serializer = LegalPendingChangePage.serializer(),
    idempotencyKey = null,
    path = emptyMap(),
    query = buildMap { state?.let { put("state", listOf(it.wire)) }; cursor?.let { put("cursor", listOf(it.toString())) }; limit?.let { put("limit", listOf(it.toString())) } },
    headers = emptyMap(),
    body = null,
  )

  /**
   * Unlike acceptDocument, this write passes no idempotency key, neither as argument nor as
   * header.
   */
  override suspend fun updateMarketingConsent(body: LegalMarketingConsentRequest): ApiResult<LegalMarketingConsent> = call.json(
    op = Operations.legalUpdateMarketingConsent,
    serializer = LegalMarketingConsent.serializer(),
    idempotencyKey = null,
    path = emptyMap(),
    query = emptyMap(),
    headers = emptyMap(),
  ) { apiJson.encodeToJsonElement(LegalMarketingConsentRequest.serializer(), body) }
}
