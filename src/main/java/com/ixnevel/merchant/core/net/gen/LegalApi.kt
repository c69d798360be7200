/*
 * Declares the Retrofit endpoints for legal documents, pending document changes and the current
 * user's marketing consent. Every call is a suspend function returning the raw
 * Response<ResponseBody>, so callers must check the status and decode the body themselves. Paths
 * start with v1/ and no leading slash, so Retrofit resolves them against the base URL's path.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Only acceptDocument sends an Idempotency-Key header, so a retried acceptance can reuse the same
 * key. Retrofit leaves a null limit out of the query string, while non-null cursor, version and
 * lang are always sent.
 */
interface LegalApi {
    /** POST /legal-documents/{documentType}/acceptances. */
    @POST("v1/legal-documents/{documentType}/acceptances")
    suspend fun acceptDocument(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Path("documentType") documentType: String,
        @Body body: LegalAcceptRequest,
    ): Response<ResponseBody>

    /** GET /legal-documents/{documentType}/pdf. */
    @GET("v1/legal-documents/{documentType}/pdf")
    suspend fun downloadDocumentPdf(
        @Path("documentType") documentType: String,
        @Query("version") version: String?,
        @Query("lang") lang: String?,
    ): Response<ResponseBody>

    /** GET /legal-documents/{documentType}. */
    @GET("v1/legal-documents/{documentType}")
    suspend fun getDocument(
        @Path("documentType") documentType: String,
        @Query("version") version: String?,
        @Query("lang") lang: String?,
    ): Response<ResponseBody>

    /** GET /me/consents/marketing. */
    @GET("v1/me/consents/marketing")
    suspend fun getMarketingConsent(
    ): Response<ResponseBody>

    /** GET /legal-documents. */
    @GET("v1/legal-documents")
    suspend fun listDocuments(
        @Query("lang") lang: String?,
        @Query("cursor") cursor: String?,
        @Query("limit") limit: Int?,
    ): Response<ResponseBody>

    /** GET /legal-document-changes. */
    @GET("v1/legal-document-changes")
    suspend fun listPendingChanges(
        @Query("state") state: String?,
        @Query("cursor") cursor: String?,
        @Query("limit") limit: Int?,
    ): Response<ResponseBody>

    /** PUT /me/consents/marketing. */
    @PUT("v1/me/consents/marketing")
    suspend fun updateMarketingConsent(
        @Body body: LegalMarketingConsentRequest,
    ): Response<ResponseBody>
}
