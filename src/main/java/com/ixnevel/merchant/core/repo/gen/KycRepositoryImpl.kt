/*
 * Exposes the KYC endpoints of KycApi through the KycRepository interface, with every result
 * wrapped in an ApiResult. Each method builds a lambda that makes exactly one KycApi request and
 * hands it to ApiCall.json along with an Operations constant, the response serializer and an
 * idempotency key or null. Because the request is passed as a lambda, it runs only when call.json
 * invokes it, and this class never inspects the response itself. The only state is the two
 * injected collaborators, nothing is cached, and no call order is enforced here.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycApi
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
import com.ixnevel.merchant.core.net.gen.Operations

/**
 * Default [KycRepository]. Every operation runs the matching [KycApi] call through
 * [ApiCall.json], passing the operation name from [Operations], the response model's
 * serializer and, where the operation takes one, the idempotency key.
 */
class KycRepositoryImpl(private val api: KycApi, private val call: ApiCall) : KycRepository {

    /**
     * Adding an owner passes null as the idempotency key, and the request body is forwarded
     * unchanged, without checks.
     */
    override suspend fun addOwner(body: KycOwnerAddRequest): ApiResult<KycOwnerInvited> =
        call.json(Operations.kycAddOwner, KycOwnerInvited.serializer(), null) { api.addOwner(body) }

    override suspend fun attachDocument(body: KycAttachDocumentRequest): ApiResult<KycDocumentAttached> =
        call.json(Operations.kycAttachDocument, KycDocumentAttached.serializer(), null) { api.attachDocument(body) }

    /**
     * One of six operations that take an idempotency key. The same string goes to both call.json
     * and the API request, so the two can never disagree. An empty key is not rejected at this
     * layer.
     */
    override suspend fun bookVideoCall(idempotencyKey: String, body: KycVideoCallBookRequest): ApiResult<KycVideoCallBooked> =
        call.json(Operations.kycBookVideoCall, KycVideoCallBooked.serializer(), idempotencyKey) { api.bookVideoCall(idempotencyKey, body) }

    /**
     * The session id is passed only to the API request. The Operations name is the same for every
     * session, so call.json receives no session id.
     */
    override suspend fun completeLiveness(livenessSessionId: String, body: KycLivenessCompleteRequest): ApiResult<KycLivenessResult> =
        call.json(Operations.kycCompleteLiveness, KycLivenessResult.serializer(), null) { api.completeLiveness(livenessSessionId, body) }

    override suspend fun confirmCnic(body: KycCnicConfirmRequest): ApiResult<KycCnicConfirmed> =
        call.json(Operations.kycConfirmCnic, KycCnicConfirmed.serializer(), null) { api.confirmCnic(body) }

    /**
     * The review id is a separate argument from the confirm body and reaches only the API request,
     * not call.json.
     */
    override suspend fun confirmPeriodicReview(periodicReviewId: String, body: KycPeriodicReviewConfirmRequest): ApiResult<KycPeriodicReviewConfirmed> =
        call.json(Operations.kycConfirmPeriodicReview, KycPeriodicReviewConfirmed.serializer(), null) { api.confirmPeriodicReview(periodicReviewId, body) }

    /**
     * Takes no arguments and keeps no copy, so every call issues a fresh request for the current
     * application.
     */
    override suspend fun getApplication(): ApiResult<KycApplication> =
        call.json(Operations.kycGetApplication, KycApplication.serializer(), null) { api.getApplication() }

    override suspend fun getCnicCheck(): ApiResult<KycCnicCheck> =
        call.json(Operations.kycGetCnicCheck, KycCnicCheck.serializer(), null) { api.getCnicCheck() }

    override suspend fun getCnicRenewal(cnicRenewalId: String): ApiResult<KycCnicRenewal> =
        call.json(Operations.kycGetCnicRenewal, KycCnicRenewal.serializer(), null) { api.getCnicRenewal(cnicRenewalId) }

    /**
     * The safe call turns a null language into a null wire value, so the request goes out without
     * one. A non-null Language is sent as its wire property, not as the Language object.
     */
    override suspend fun getOptions(language: Language?): ApiResult<KycOptions> =
        call.json(Operations.kycGetOptions, KycOptions.serializer(), null) { api.getOptions(language?.wire) }

    /**
     * The verification token is the only input. The same token also keys startOwnerVerification
     * and submitOwnerVerification below.
     */
    override suspend fun getOwnerVerification(verificationToken: String): ApiResult<KycOwnerVerification> =
        call.json(Operations.kycGetOwnerVerification, KycOwnerVerification.serializer(), null) { api.getOwnerVerification(verificationToken) }

    override suspend fun getPeriodicReview(): ApiResult<KycPeriodicReview> =
        call.json(Operations.kycGetPeriodicReview, KycPeriodicReview.serializer(), null) { api.getPeriodicReview() }

    override suspend fun getVideoCall(): ApiResult<KycVideoCall> =
        call.json(Operations.kycGetVideoCall, KycVideoCall.serializer(), null) { api.getVideoCall() }

    override suspend fun joinVideoCall(videoCallId: String): ApiResult<KycVideoCallJoin> =
        call.json(Operations.kycJoinVideoCall, KycVideoCallJoin.serializer(), null) { api.joinVideoCall(videoCallId) }

    /**
     * Cursor and limit are passed through as given, including null. No default page size and no
     * range check on limit are applied here.
     */
    override suspend fun listDocuments(cursor: String?, limit: Int?): ApiResult<KycDocumentPage> =
        call.json(Operations.kycListDocuments, KycDocumentPage.serializer(), null) { api.listDocuments(cursor, limit) }

    /**
     * Paging follows the same pass-through rules as listDocuments: a null cursor or limit reaches
     * the API request unchanged.
     */
    override suspend fun listOwners(cursor: String?, limit: Int?): ApiResult<KycOwnerPage> =
        call.json(Operations.kycListOwners, KycOwnerPage.serializer(), null) { api.listOwners(cursor, limit) }

    /**
     * The from value is required but is forwarded as a raw string, without parsing or format
     * checks. The language follows the same null-to-null rule as getOptions.
     */
    override suspend fun listVideoCallSlots(from: String?, language: Language?): ApiResult<KycVideoCallSlots> =
        call.json(Operations.kycListVideoCallSlots, KycVideoCallSlots.serializer(), null) { api.listVideoCallSlots(from, language?.wire) }

    /**
     * Sends no body and no idempotency key, so repeated calls each reach the API request.
     */
    override suspend fun reapplyApplication(): ApiResult<KycReapplied> =
        call.json(Operations.kycReapplyApplication, KycReapplied.serializer(), null) { api.reapplyApplication() }

    override suspend fun recordBiometricConsent(body: KycBiometricConsentRequest): ApiResult<KycBiometricConsent> =
        call.json(Operations.kycRecordBiometricConsent, KycBiometricConsent.serializer(), null) { api.recordBiometricConsent(body) }

    override suspend fun reportPeriodicReviewChanges(periodicReviewId: String, body: KycPeriodicReviewChangesRequest): ApiResult<KycPeriodicReviewChangesReported> =
        call.json(Operations.kycReportPeriodicReviewChanges, KycPeriodicReviewChangesReported.serializer(), null) { api.reportPeriodicReviewChanges(periodicReviewId, body) }

    /**
     * Unlike bookVideoCall, rescheduling passes null as the key, and videoCallId reaches only the
     * API request.
     */
    override suspend fun rescheduleVideoCall(videoCallId: String, body: KycVideoCallRescheduleRequest): ApiResult<KycVideoCallRescheduled> =
        call.json(Operations.kycRescheduleVideoCall, KycVideoCallRescheduled.serializer(), null) { api.rescheduleVideoCall(videoCallId, body) }

    override suspend fun resendOwnerInvite(ownerId: String): ApiResult<KycOwnerInviteResent> =
        call.json(Operations.kycResendOwnerInvite, KycOwnerInviteResent.serializer(), null) { api.resendOwnerInvite(ownerId) }

    /**
     * Argument order matters here. The info request id and the idempotency key are both Strings,
     * and they must be passed to the API request as id, key, body, because the compiler cannot
     * catch a swap. Only the key is also given to call.json.
     */
    override suspend fun respondToInfoRequest(infoRequestId: String, idempotencyKey: String, body: KycInfoResponseRequest): ApiResult<KycInfoResponded> =
        call.json(Operations.kycRespondToInfoRequest, KycInfoResponded.serializer(), idempotencyKey) { api.respondToInfoRequest(infoRequestId, idempotencyKey, body) }

    /**
     * Retrying passes null as the key, whereas submitCnic carries one.
     */
    override suspend fun retryNadra(body: KycCnicRetryRequest): ApiResult<KycCnicRetried> =
        call.json(Operations.kycRetryNadra, KycCnicRetried.serializer(), null) { api.retryNadra(body) }

    /**
     * The step goes into the request as its wire string. Every step shares Operations.kycSaveStep,
     * so call.json cannot tell the steps apart by operation name.
     */
    override suspend fun saveStep(step: KycSaveStepName, body: KycSaveStepRequest): ApiResult<KycSaveStepResult> =
        call.json(Operations.kycSaveStep, KycSaveStepResult.serializer(), null) { api.saveStep(step.wire, body) }

    /**
     * Carries an idempotency key to both call.json and the request, in the same key-then-body
     * order as the other keyed calls.
     */
    override suspend fun startCnicRenewal(idempotencyKey: String, body: KycCnicRenewalStartRequest): ApiResult<KycCnicRenewalStarted> =
        call.json(Operations.kycStartCnicRenewal, KycCnicRenewalStarted.serializer(), idempotencyKey) { api.startCnicRenewal(idempotencyKey, body) }

    override suspend fun startLiveness(body: KycLivenessStartRequest): ApiResult<KycLivenessSession> =
        call.json(Operations.kycStartLiveness, KycLivenessSession.serializer(), null) { api.startLiveness(body) }

    /**
     * The token comes first and the body second. There is no idempotency key, so call.json
     * receives null.
     */
    override suspend fun startOwnerVerification(verificationToken: String, body: KycOwnerVerificationStartRequest): ApiResult<KycOwnerVerificationStarted> =
        call.json(Operations.kycStartOwnerVerification, KycOwnerVerificationStarted.serializer(), null) { api.startOwnerVerification(verificationToken, body) }

    /**
     * The submit key is forwarded twice, as with the other keyed operations. The body is passed
     * through without validation at this layer.
     */
    override suspend fun submitApplication(idempotencyKey: String, body: KycSubmitRequest): ApiResult<KycSubmitted> =
        call.json(Operations.kycSubmitApplication, KycSubmitted.serializer(), idempotencyKey) { api.submitApplication(idempotencyKey, body) }

    /**
     * The response is decoded with KycCnicChecking's serializer, a different model from the
     * confirm and retry responses above.
     */
    override suspend fun submitCnic(idempotencyKey: String, body: KycCnicSubmitRequest): ApiResult<KycCnicChecking> =
        call.json(Operations.kycSubmitCnic, KycCnicChecking.serializer(), idempotencyKey) { api.submitCnic(idempotencyKey, body) }

    /**
     * Three arguments, two of them Strings: the token and then the key. Swapping them would still
     * compile, so the order must match the API request's parameters.
     */
    override suspend fun submitOwnerVerification(verificationToken: String, idempotencyKey: String, body: KycOwnerVerificationSubmitRequest): ApiResult<KycOwnerVerificationSubmitted> =
        call.json(Operations.kycSubmitOwnerVerification, KycOwnerVerificationSubmitted.serializer(), idempotencyKey) { api.submitOwnerVerification(verificationToken, idempotencyKey, body) }

    /**
     * The owner id is the same kind of path argument used by resendOwnerInvite. Updating passes
     * null as the key, and the body reaches only the API request.
     */
    override suspend fun updateOwner(ownerId: String, body: KycOwnerUpdateRequest): ApiResult<KycOwnerUpdated> =
        call.json(Operations.kycUpdateOwner, KycOwnerUpdated.serializer(), null) { api.updateOwner(ownerId, body) }
}
