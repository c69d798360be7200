/*
 * Declares the suspend-based contract for the merchant KYC flow, covering the application and its
 * steps, CNIC checks, liveness, owners, documents, video calls and periodic reviews. Every method
 * returns an ApiResult carrying the named response type, so callers branch on that wrapper. Write
 * operations that take an idempotencyKey get it from the caller. Optional query and paging
 * parameters default to null, so callers may omit them.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.core.net.gen.KycAttachDocumentRequest
import com.ixnevel.merchant.core.net.gen.KycBiometricConsent
import com.ixnevel.merchant.core.net.gen.KycBiometricConsentRequest
import com.ixnevel.merchant.core.net.gen.KycCnicCheck
import com.ixnevel.merchant.core.net.gen.KycCnicChecking
import com.ixnevel.merchant.core.net.gen.KycCnicConfirmRequest
import com.ixnevel.merchant.core.net.gen.KycCnicConfirmed
import com.ixnevel.merchant.core.net.gen.KycCnicRenewal
import com.ixnevel.merchant.core.net.gen.KycCnicRenewalStartRequest
import com.ixnevel.merchant.core.net.gen.KycCnicRenewalStarted
import com.ixnevel.merchant.core.net.gen.KycCnicRetried
import com.ixnevel.merchant.core.net.gen.KycCnicRetryRequest
import com.ixnevel.merchant.core.net.gen.KycCnicSubmitRequest
import com.ixnevel.merchant.core.net.gen.KycDocumentAttached
import com.ixnevel.merchant.core.net.gen.KycDocumentPage
import com.ixnevel.merchant.core.net.gen.KycInfoResponded
import com.ixnevel.merchant.core.net.gen.KycInfoResponseRequest
import com.ixnevel.merchant.core.net.gen.KycLivenessCompleteRequest
import com.ixnevel.merchant.core.net.gen.KycLivenessResult
import com.ixnevel.merchant.core.net.gen.KycLivenessSession
import com.ixnevel.merchant.core.net.gen.KycLivenessStartRequest
import com.ixnevel.merchant.core.net.gen.KycOptions
import com.ixnevel.merchant.core.net.gen.KycOwnerAddRequest
import com.ixnevel.merchant.core.net.gen.KycOwnerInviteResent
import com.ixnevel.merchant.core.net.gen.KycOwnerInvited
import com.ixnevel.merchant.core.net.gen.KycOwnerPage
import com.ixnevel.merchant.core.net.gen.KycOwnerUpdateRequest
import com.ixnevel.merchant.core.net.gen.KycOwnerUpdated
import com.ixnevel.merchant.core.net.gen.KycOwnerVerification
import com.ixnevel.merchant.core.net.gen.KycOwnerVerificationStartRequest
import com.ixnevel.merchant.core.net.gen.KycOwnerVerificationStarted
import com.ixnevel.merchant.core.net.gen.KycOwnerVerificationSubmitRequest
import com.ixnevel.merchant.core.net.gen.KycOwnerVerificationSubmitted
import com.ixnevel.merchant.core.net.gen.KycPeriodicReview
import com.ixnevel.merchant.core.net.gen.KycPeriodicReviewChangesReported
import com.ixnevel.merchant.core.net.gen.KycPeriodicReviewChangesRequest
import com.ixnevel.merchant.core.net.gen.KycPeriodicReviewConfirmRequest
import com.ixnevel.merchant.core.net.gen.KycPeriodicReviewConfirmed
import com.ixnevel.merchant.core.net.gen.KycReapplied
import com.ixnevel.merchant.core.net.gen.KycSaveStepName
import com.ixnevel.merchant.core.net.gen.KycSaveStepRequest
import com.ixnevel.merchant.core.net.gen.KycSaveStepResult
import com.ixnevel.merchant.core.net.gen.KycSubmitRequest
import com.ixnevel.merchant.core.net.gen.KycSubmitted
import com.ixnevel.merchant.core.net.gen.KycVideoCall
import com.ixnevel.merchant.core.net.gen.KycVideoCallBookRequest
import com.ixnevel.merchant.core.net.gen.KycVideoCallBooked
import com.ixnevel.merchant.core.net.gen.KycVideoCallJoin
import com.ixnevel.merchant.core.net.gen.KycVideoCallRescheduleRequest
import com.ixnevel.merchant.core.net.gen.KycVideoCallRescheduled
import com.ixnevel.merchant.core.net.gen.KycVideoCallSlots
import com.ixnevel.merchant.core.net.gen.Language

interface KycRepository {

    suspend fun addOwner(
        body: KycOwnerAddRequest,
    ): ApiResult<KycOwnerInvited>

    suspend fun attachDocument(
        body: KycAttachDocumentRequest,
    ): ApiResult<KycDocumentAttached>

    /**
     * The idempotencyKey belongs to the caller: reuse the same key when retrying this booking,
     * since a fresh key would make the retry look like a new request.
     */
    suspend fun bookVideoCall(
        idempotencyKey: String,
        body: KycVideoCallBookRequest,
    ): ApiResult<KycVideoCallBooked>

    /**
     * The call is addressed by a liveness session id given as a plain String. In this interface,
     * startLiveness is the only call whose result type is a KycLivenessSession.
     */
    suspend fun completeLiveness(
        livenessSessionId: String,
        body: KycLivenessCompleteRequest,
    ): ApiResult<KycLivenessResult>

    suspend fun confirmCnic(
        body: KycCnicConfirmRequest,
    ): ApiResult<KycCnicConfirmed>

    suspend fun confirmPeriodicReview(
        periodicReviewId: String,
        body: KycPeriodicReviewConfirmRequest,
    ): ApiResult<KycPeriodicReviewConfirmed>

    /**
     * It takes no id, so which application is read is decided outside this interface. The same
     * holds for getCnicCheck, getPeriodicReview and getVideoCall.
     */
    suspend fun getApplication(): ApiResult<KycApplication>

    suspend fun getCnicCheck(): ApiResult<KycCnicCheck>

    suspend fun getCnicRenewal(
        cnicRenewalId: String,
    ): ApiResult<KycCnicRenewal>

    /**
     * Language defaults to null, so a call without it leaves the choice of language to the
     * implementation.
     */
    suspend fun getOptions(
        language: Language? = null,
    ): ApiResult<KycOptions>

    /**
     * Owner verification is keyed by a verificationToken rather than an ownerId.
     * startOwnerVerification and submitOwnerVerification take the same token.
     */
    suspend fun getOwnerVerification(
        verificationToken: String,
    ): ApiResult<KycOwnerVerification>

    suspend fun getPeriodicReview(): ApiResult<KycPeriodicReview>

    suspend fun getVideoCall(): ApiResult<KycVideoCall>

    suspend fun joinVideoCall(
        videoCallId: String,
    ): ApiResult<KycVideoCallJoin>

    /**
     * Both paging parameters default to null, so a first page can be requested with neither. Later
     * pages need a cursor supplied by the caller.
     */
    suspend fun listDocuments(
        cursor: String? = null,
        limit: Int? = null,
    ): ApiResult<KycDocumentPage>

    suspend fun listOwners(
        cursor: String? = null,
        limit: Int? = null,
    ): ApiResult<KycOwnerPage>

    /**
     * from is an untyped String, so nothing in this signature checks its format.
     */
    suspend fun listVideoCallSlots(
        from: String? = null,
        language: Language? = null,
    ): ApiResult<KycVideoCallSlots>

    /**
     * It takes neither a body nor an idempotency key, unlike submitApplication.
     */
    suspend fun reapplyApplication(): ApiResult<KycReapplied>

    suspend fun recordBiometricConsent(
        body: KycBiometricConsentRequest,
    ): ApiResult<KycBiometricConsent>

    suspend fun reportPeriodicReviewChanges(
        periodicReviewId: String,
        body: KycPeriodicReviewChangesRequest,
    ): ApiResult<KycPeriodicReviewChangesReported>

    suspend fun rescheduleVideoCall(
        videoCallId: String,
        body: KycVideoCallRescheduleRequest,
    ): ApiResult<KycVideoCallRescheduled>

    suspend fun resendOwnerInvite(
        ownerId: String,
    ): ApiResult<KycOwnerInviteResent>

    /**
     * It needs both the infoRequestId and an idempotencyKey. Both are Strings, so passing them in
     * swapped order still compiles.
     */
    suspend fun respondToInfoRequest(
        infoRequestId: String,
        idempotencyKey: String,
        body: KycInfoResponseRequest,
    ): ApiResult<KycInfoResponded>

    suspend fun retryNadra(
        body: KycCnicRetryRequest,
    ): ApiResult<KycCnicRetried>

    /**
     * One method serves every step: KycSaveStepName selects the step, while the body stays the
     * same KycSaveStepRequest type for all of them.
     */
    suspend fun saveStep(
        step: KycSaveStepName,
        body: KycSaveStepRequest,
    ): ApiResult<KycSaveStepResult>

    suspend fun startCnicRenewal(
        idempotencyKey: String,
        body: KycCnicRenewalStartRequest,
    ): ApiResult<KycCnicRenewalStarted>

    suspend fun startLiveness(
        body: KycLivenessStartRequest,
    ): ApiResult<KycLivenessSession>

    suspend fun startOwnerVerification(
        verificationToken: String,
        body: KycOwnerVerificationStartRequest,
    ): ApiResult<KycOwnerVerificationStarted>

    suspend fun submitApplication(
        idempotencyKey: String,
        body: KycSubmitRequest,
    ): ApiResult<KycSubmitted>

    /**
     * It returns KycCnicChecking, a different type from the KycCnicCheck that getCnicCheck reads,
     * so the submit reply and the later read are modelled separately.
     */
    suspend fun submitCnic(
        idempotencyKey: String,
        body: KycCnicSubmitRequest,
    ): ApiResult<KycCnicChecking>

    /**
     * Three parameters come before the body, and the first two are both Strings. Keep the token
     * first and the key second, because the compiler does not catch a swap.
     */
    suspend fun submitOwnerVerification(
        verificationToken: String,
        idempotencyKey: String,
        body: KycOwnerVerificationSubmitRequest,
    ): ApiResult<KycOwnerVerificationSubmitted>

    /**
     * Owners are addressed by ownerId here and in resendOwnerInvite, while addOwner takes only a
     * body and returns KycOwnerInvited.
     */
    suspend fun updateOwner(
        ownerId: String,
        body: KycOwnerUpdateRequest,
    ): ApiResult<KycOwnerUpdated>
}
