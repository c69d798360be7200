/*
 * Retrofit service interface for the KYC application flow: the application, owners, documents,
 * CNIC checks and renewals, liveness, info requests, periodic reviews, owner verifications and
 * video calls. Every method is a suspend function that returns Response<ResponseBody>. Retrofit
 * therefore hands back the status and raw body without throwing on non-2xx codes, and callers must
 * check the status and decode the body themselves. All paths are relative, so they resolve against
 * the base URL of the Retrofit instance that creates this interface. Methods that create or submit
 * something take a required Idempotency-Key header argument.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface KycApi {
    /**
     * Takes no identifier, so the fixed path alone selects the application being read.
     */
    @GET("v1/kyc/application")
    suspend fun getApplication(): Response<ResponseBody>

    @PATCH("v1/kyc/application/owners/{ownerId}")
    suspend fun updateOwner(
        @Path("ownerId") ownerId: String,
        @Body body: KycOwnerUpdateRequest,
    ): Response<ResponseBody>

    @POST("v1/kyc/application/owners/{ownerId}/resend-invite")
    suspend fun resendOwnerInvite(
        @Path("ownerId") ownerId: String,
    ): Response<ResponseBody>

    /**
     * The key is a non-null String, so the header is always sent. Reusing the same key when
     * retrying one submission is what lets the server treat repeats as one request.
     */
    @POST("v1/kyc/application/submit")
    suspend fun submitApplication(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: KycSubmitRequest,
    ): Response<ResponseBody>

    @POST("v1/kyc/application/reapply")
    suspend fun reapplyApplication(): Response<ResponseBody>

    @POST("v1/kyc/application/documents")
    suspend fun attachDocument(
        @Body body: KycAttachDocumentRequest,
    ): Response<ResponseBody>

    @GET("v1/kyc/application/documents")
    suspend fun listDocuments(
        @Query("cursor") cursor: String?,
        @Query("limit") limit: Int?,
    ): Response<ResponseBody>

    @POST("v1/kyc/application/owners")
    suspend fun addOwner(
        @Body body: KycOwnerAddRequest,
    ): Response<ResponseBody>

    /**
     * Same cursor/limit paging rule as listDocuments: a null argument is omitted from the URL.
     */
    @GET("v1/kyc/application/owners")
    suspend fun listOwners(
        @Query("cursor") cursor: String?,
        @Query("limit") limit: Int?,
    ): Response<ResponseBody>

    /**
     * The step name becomes an encoded path segment, so "business info" would be sent as
     * business%20info.
     */
    @PUT("v1/kyc/application/steps/{step}")
    suspend fun saveStep(
        @Path("step") step: String,
        @Body body: KycSaveStepRequest,
    ): Response<ResponseBody>

    @PUT("v1/kyc/application/consents/biometric")
    suspend fun recordBiometricConsent(
        @Body body: KycBiometricConsentRequest,
    ): Response<ResponseBody>

    /**
     * Lives outside the application path. getCnicRenewal reads an item of this same collection by
     * its cnicRenewalId.
     */
    @POST("v1/kyc/cnic-renewals")
    suspend fun startCnicRenewal(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: KycCnicRenewalStartRequest,
    ): Response<ResponseBody>

    @GET("v1/kyc/cnic-renewals/{cnicRenewalId}")
    suspend fun getCnicRenewal(
        @Path("cnicRenewalId") cnicRenewalId: String,
    ): Response<ResponseBody>

    /**
     * Shares its path with getCnicCheck; only the HTTP verb tells submitting apart from reading.
     */
    @POST("v1/kyc/application/cnic")
    suspend fun submitCnic(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: KycCnicSubmitRequest,
    ): Response<ResponseBody>

    @GET("v1/kyc/application/cnic")
    suspend fun getCnicCheck(): Response<ResponseBody>

    @POST("v1/kyc/application/cnic/confirm")
    suspend fun confirmCnic(
        @Body body: KycCnicConfirmRequest,
    ): Response<ResponseBody>

    @POST("v1/kyc/application/cnic/retry")
    suspend fun retryNadra(
        @Body body: KycCnicRetryRequest,
    ): Response<ResponseBody>

    @POST("v1/kyc/application/liveness-sessions")
    suspend fun startLiveness(
        @Body body: KycLivenessStartRequest,
    ): Response<ResponseBody>

    /**
     * Addresses a session by livenessSessionId, the sub-resource that startLiveness posts to.
     */
    @POST("v1/kyc/application/liveness-sessions/{livenessSessionId}/complete")
    suspend fun completeLiveness(
        @Path("livenessSessionId") livenessSessionId: String,
        @Body body: KycLivenessCompleteRequest,
    ): Response<ResponseBody>

    /**
     * Annotations, not argument order, bind each value, so the path id and header can sit in any
     * order.
     */
    @POST("v1/kyc/application/info-requests/{infoRequestId}/responses")
    suspend fun respondToInfoRequest(
        @Path("infoRequestId") infoRequestId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: KycInfoResponseRequest,
    ): Response<ResponseBody>

    /**
     * language is non-null, so this query parameter is always sent, unlike the paging parameters.
     */
    @GET("v1/kyc/options")
    suspend fun getOptions(
        @Query("language") language: String?,
    ): Response<ResponseBody>

    @GET("v1/kyc/periodic-reviews/current")
    suspend fun getPeriodicReview(): Response<ResponseBody>

    @POST("v1/kyc/periodic-reviews/{periodicReviewId}/confirm")
    suspend fun confirmPeriodicReview(
        @Path("periodicReviewId") periodicReviewId: String,
        @Body body: KycPeriodicReviewConfirmRequest,
    ): Response<ResponseBody>

    @POST("v1/kyc/periodic-reviews/{periodicReviewId}/changes")
    suspend fun reportPeriodicReviewChanges(
        @Path("periodicReviewId") periodicReviewId: String,
        @Body body: KycPeriodicReviewChangesRequest,
    ): Response<ResponseBody>

    /**
     * The owner-verification calls are keyed by a verificationToken in the path, under
     * v1/owner-verifications rather than the kyc application.
     */
    @GET("v1/owner-verifications/{verificationToken}")
    suspend fun getOwnerVerification(
        @Path("verificationToken") verificationToken: String,
    ): Response<ResponseBody>

    @POST("v1/owner-verifications/{verificationToken}/start")
    suspend fun startOwnerVerification(
        @Path("verificationToken") verificationToken: String,
        @Body body: KycOwnerVerificationStartRequest,
    ): Response<ResponseBody>

    @POST("v1/owner-verifications/{verificationToken}/submit")
    suspend fun submitOwnerVerification(
        @Path("verificationToken") verificationToken: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: KycOwnerVerificationSubmitRequest,
    ): Response<ResponseBody>

    @POST("v1/kyc/video-calls/{videoCallId}/join")
    suspend fun joinVideoCall(
        @Path("videoCallId") videoCallId: String,
    ): Response<ResponseBody>

    /**
     * Both query values are required Strings passed through unchanged, so the caller chooses the
     * format of from.
     */
    @GET("v1/kyc/video-calls/slots")
    suspend fun listVideoCallSlots(
        @Query("from") from: String?,
        @Query("language") language: String?,
    ): Response<ResponseBody>

    @GET("v1/kyc/video-calls/current")
    suspend fun getVideoCall(): Response<ResponseBody>

    @POST("v1/kyc/video-calls")
    suspend fun bookVideoCall(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: KycVideoCallBookRequest,
    ): Response<ResponseBody>

    /**
     * Unlike bookVideoCall, rescheduling carries no Idempotency-Key header.
     */
    @PATCH("v1/kyc/video-calls/{videoCallId}")
    suspend fun rescheduleVideoCall(
        @Path("videoCallId") videoCallId: String,
        @Body body: KycVideoCallRescheduleRequest,
    ): Response<ResponseBody>
}
