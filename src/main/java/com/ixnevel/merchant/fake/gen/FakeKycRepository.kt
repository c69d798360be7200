/*
 * Implements every KYC repository operation by forwarding it to one injected FakeCall, and returns
 * whatever ApiResult FakeCall.json produces for that operation and response serializer. Each
 * method builds the same seven arguments in a fixed order: the operation constant, the response
 * serializer, a nullable idempotency key, a path-parameter map, a query-parameter map, a header
 * map, and either null or a lambda that encodes the request body with apiJson. The class keeps no
 * state of its own, so any recording, canned replies or call-order checks belong to the injected
 * call object. Optional arguments are added to the maps only when they are non-null, so an absent
 * value never reaches the fake as an empty entry.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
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
import com.ixnevel.merchant.core.repo.gen.KycRepository
import com.ixnevel.merchant.fake.FakeCall

/**
 * Test double for [KycRepository] — Merchant KYC and Compliance. Every
 * member routes through exactly one [FakeCall.json], passing the operation,
 * path parameters, query parameters and the Idempotency-Key header.
 */
class FakeKycRepository(private val call: FakeCall) : KycRepository {
    /**
     * Owner creation has no path or query parameters and no idempotency key, so the owner details
     * travel only in the body.
     */
    override suspend fun addOwner(body: KycOwnerAddRequest): ApiResult<KycOwnerInvited> {
        // The body is handed over as a lambda, so apiJson encoding with KycOwnerAddRequest's
        // serializer runs only when call.json invokes it, and any serialization exception is
        // thrown from inside that call.
        return call.json(
            Operations.kycAddOwner,
            KycOwnerInvited.serializer(),
            null,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            { apiJson.encodeToJsonElement(KycOwnerAddRequest.serializer(), body) },
        )
    }

    /**
     * Same shape as addOwner: empty maps, a null key, and a body encoded with
     * KycAttachDocumentRequest's serializer.
     */
    override suspend fun attachDocument(body: KycAttachDocumentRequest): ApiResult<KycDocumentAttached> {
        // The serializer's generic type fixes the result type, so passing a serializer that does
        // not match KycDocumentAttached would fail to compile rather than at run time.
        return call.json(
            Operations.kycAttachDocument,
            KycDocumentAttached.serializer(),
            null,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            { apiJson.encodeToJsonElement(KycAttachDocumentRequest.serializer(), body) },
        )
    }

    /**
     * One of the calls that require an idempotency key, so the caller has to supply it; this layer
     * never generates one.
     */
    override suspend fun bookVideoCall(
        idempotencyKey: String,
        body: KycVideoCallBookRequest,
    ): ApiResult<KycVideoCallBooked> {
        // The key is passed twice, once as the dedicated third argument and once as the
        // Idempotency-Key header. Changing one without the other would let the two copies
        // disagree.
        return call.json(
            Operations.kycBookVideoCall,
            KycVideoCallBooked.serializer(),
            idempotencyKey,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            buildMap<String, String> { put("Idempotency-Key", idempotencyKey) },
            { apiJson.encodeToJsonElement(KycVideoCallBookRequest.serializer(), body) },
        )
    }

    /**
     * livenessSessionId selects the session being completed and goes only into the path map, never
     * into the body.
     */
    override suspend fun completeLiveness(
        livenessSessionId: String,
        body: KycLivenessCompleteRequest,
    ): ApiResult<KycLivenessResult> {
        // The path-map key has to match the placeholder name used by
        // Operations.kycCompleteLiveness; renaming it here alone would leave that placeholder
        // unfilled.
        return call.json(
            Operations.kycCompleteLiveness,
            KycLivenessResult.serializer(),
            null,
            mapOf("livenessSessionId" to livenessSessionId),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            { apiJson.encodeToJsonElement(KycLivenessCompleteRequest.serializer(), body) },
        )
    }

    /**
     * Confirmation sends only a body, with no path identifier, so separate confirmations can be
     * told apart only by their body content.
     */
    override suspend fun confirmCnic(body: KycCnicConfirmRequest): ApiResult<KycCnicConfirmed> {
        // Passes null as the key, so repeated confirmations reach the fake without any idempotency
        // marker.
        return call.json(
            Operations.kycConfirmCnic,
            KycCnicConfirmed.serializer(),
            null,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            { apiJson.encodeToJsonElement(KycCnicConfirmRequest.serializer(), body) },
        )
    }

    /**
     * Takes the review identifier separately from the body, so the same body can be sent for
     * different reviews.
     */
    override suspend fun confirmPeriodicReview(
        periodicReviewId: String,
        body: KycPeriodicReviewConfirmRequest,
    ): ApiResult<KycPeriodicReviewConfirmed> {
        // The path key "periodicReviewId" is also used by reportPeriodicReviewChanges, so both
        // operations on one review pass the identifier under the same name.
        return call.json(
            Operations.kycConfirmPeriodicReview,
            KycPeriodicReviewConfirmed.serializer(),
            null,
            mapOf("periodicReviewId" to periodicReviewId),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            { apiJson.encodeToJsonElement(KycPeriodicReviewConfirmRequest.serializer(), body) },
        )
    }

    /**
     * This read-only fetch has no parameters, and null as the last argument tells call.json there
     * is no body to encode.
     */
    override suspend fun getApplication(): ApiResult<KycApplication> {
        return call.json(
            Operations.kycGetApplication,
            KycApplication.serializer(),
            null,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            null,
        )
    }

    /**
     * Same no-argument shape as getApplication; only the operation and the response serializer
     * differ.
     */
    override suspend fun getCnicCheck(): ApiResult<KycCnicCheck> {
        return call.json(
            Operations.kycGetCnicCheck,
            KycCnicCheck.serializer(),
            null,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            null,
        )
    }

    /**
     * cnicRenewalId is put into the map unchanged. Only nullable arguments are filtered, so an
     * empty string would still be passed as the path value.
     */
    override suspend fun getCnicRenewal(cnicRenewalId: String): ApiResult<KycCnicRenewal> {
        return call.json(
            Operations.kycGetCnicRenewal,
            KycCnicRenewal.serializer(),
            null,
            mapOf("cnicRenewalId" to cnicRenewalId),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            null,
        )
    }

    /**
     * language is optional, and null means the language query parameter is left out entirely.
     */
    override suspend fun getOptions(language: Language?): ApiResult<KycOptions> {
        return call.json(
            Operations.kycGetOptions,
            KycOptions.serializer(),
            null,
            emptyMap<String, String>(),
            buildMap<String, List<String>> {
                // Sends the enum's wire value rather than its Kotlin name. A non-null language
                // gives {"language": [wire]}; null leaves the map empty.
                language?.let { put("language", listOf(it.wire)) }
            },
            emptyMap<String, String>(),
            null,
        )
    }

    /**
     * verificationToken is the path parameter for all three owner-verification calls (get, start
     * and submit), and it is always stored under the same key.
     */
    override suspend fun getOwnerVerification(verificationToken: String): ApiResult<KycOwnerVerification> {
        return call.json(
            Operations.kycGetOwnerVerification,
            KycOwnerVerification.serializer(),
            null,
            mapOf("verificationToken" to verificationToken),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            null,
        )
    }

    /**
     * Another parameterless fetch: empty maps, no key and no body.
     */
    override suspend fun getPeriodicReview(): ApiResult<KycPeriodicReview> {
        return call.json(
            Operations.kycGetPeriodicReview,
            KycPeriodicReview.serializer(),
            null,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            null,
        )
    }

    /**
     * Fetches the video call with no identifier, unlike joinVideoCall and rescheduleVideoCall,
     * which name the call in the path.
     */
    override suspend fun getVideoCall(): ApiResult<KycVideoCall> {
        return call.json(
            Operations.kycGetVideoCall,
            KycVideoCall.serializer(),
            null,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            null,
        )
    }

    /**
     * Joining sends no body; videoCallId alone selects the call through the path map.
     */
    override suspend fun joinVideoCall(videoCallId: String): ApiResult<KycVideoCallJoin> {
        return call.json(
            Operations.kycJoinVideoCall,
            KycVideoCallJoin.serializer(),
            null,
            mapOf("videoCallId" to videoCallId),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            null,
        )
    }

    /**
     * The two paging arguments are optional and independent of each other.
     */
    override suspend fun listDocuments(cursor: String?, limit: Int?): ApiResult<KycDocumentPage> {
        return call.json(
            Operations.kycListDocuments,
            KycDocumentPage.serializer(),
            null,
            emptyMap<String, String>(),
            buildMap<String, List<String>> {
                // For example, cursor = "abc" with limit = null yields {"cursor": ["abc"]}; with
                // both null the query map stays empty.
                cursor?.let { put("cursor", listOf(it)) }
                // limit is sent as its decimal text, so 20 becomes ["20"]. No range check happens
                // here, so 0 or a negative value is forwarded unchanged.
                limit?.let { put("limit", listOf(it.toString())) }
            },
            emptyMap<String, String>(),
            null,
        )
    }

    /**
     * Same paging rules as listDocuments, but the response is decoded as a KycOwnerPage.
     */
    override suspend fun listOwners(cursor: String?, limit: Int?): ApiResult<KycOwnerPage> {
        return call.json(
            Operations.kycListOwners,
            KycOwnerPage.serializer(),
            null,
            emptyMap<String, String>(),
            buildMap<String, List<String>> {
                // Each query value is wrapped in a one-element list because the map allows
                // repeated names; none of these calls sends more than one value per name.
                cursor?.let { put("cursor", listOf(it)) }
                limit?.let { put("limit", listOf(it.toString())) }
            },
            emptyMap<String, String>(),
            null,
        )
    }

    /**
     * from is forwarded as an opaque string, and nothing here parses or formats it.
     */
    override suspend fun listVideoCallSlots(from: String?, language: Language?): ApiResult<KycVideoCallSlots> {
        return call.json(
            Operations.kycListVideoCallSlots,
            KycVideoCallSlots.serializer(),
            null,
            emptyMap<String, String>(),
            buildMap<String, List<String>> {
                // Example: from = "x" with language = null produces only {"from": ["x"]}.
                from?.let { put("from", listOf(it)) }
                // Uses the same wire conversion as getOptions, so both calls spell a language
                // identically.
                language?.let { put("language", listOf(it.wire)) }
            },
            emptyMap<String, String>(),
            null,
        )
    }

    /**
     * Reapplying sends no body and no key, and null is passed in the body position.
     */
    override suspend fun reapplyApplication(): ApiResult<KycReapplied> {
        return call.json(
            Operations.kycReapplyApplication,
            KycReapplied.serializer(),
            null,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            null,
        )
    }

    /**
     * Consent is recorded from the body alone, without a key or path parameter.
     */
    override suspend fun recordBiometricConsent(body: KycBiometricConsentRequest): ApiResult<KycBiometricConsent> {
        return call.json(
            Operations.kycRecordBiometricConsent,
            KycBiometricConsent.serializer(),
            null,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            { apiJson.encodeToJsonElement(KycBiometricConsentRequest.serializer(), body) },
        )
    }

    /**
     * Shares its path parameter with confirmPeriodicReview but encodes a different request type.
     */
    override suspend fun reportPeriodicReviewChanges(
        periodicReviewId: String,
        body: KycPeriodicReviewChangesRequest,
    ): ApiResult<KycPeriodicReviewChangesReported> {
        // The body lambda uses KycPeriodicReviewChangesRequest's serializer, which has to match
        // the type of body or the call will not compile.
        return call.json(
            Operations.kycReportPeriodicReviewChanges,
            KycPeriodicReviewChangesReported.serializer(),
            null,
            mapOf("periodicReviewId" to periodicReviewId),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            { apiJson.encodeToJsonElement(KycPeriodicReviewChangesRequest.serializer(), body) },
        )
    }

    /**
     * Rescheduling passes no idempotency key, unlike bookVideoCall, even though both change a
     * booking.
     */
    override suspend fun rescheduleVideoCall(
        videoCallId: String,
        body: KycVideoCallRescheduleRequest,
    ): ApiResult<KycVideoCallRescheduled> {
        // videoCallId is stored under the same path key as in joinVideoCall.
        return call.json(
            Operations.kycRescheduleVideoCall,
            KycVideoCallRescheduled.serializer(),
            null,
            mapOf("videoCallId" to videoCallId),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            { apiJson.encodeToJsonElement(KycVideoCallRescheduleRequest.serializer(), body) },
        )
    }

    /**
     * Resending an invite carries no body; ownerId is the only input and goes into the path.
     */
    override suspend fun resendOwnerInvite(ownerId: String): ApiResult<KycOwnerInviteResent> {
        return call.json(
            Operations.kycResendOwnerInvite,
            KycOwnerInviteResent.serializer(),
            null,
            mapOf("ownerId" to ownerId),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            null,
        )
    }

    /**
     * The caller supplies both the path identifier and the idempotency key; both are plain
     * Strings, so swapping them compiles without error.
     */
    override suspend fun respondToInfoRequest(
        infoRequestId: String,
        idempotencyKey: String,
        body: KycInfoResponseRequest,
    ): ApiResult<KycInfoResponded> {
        // Fills the path map, the key argument and the Idempotency-Key header together, as
        // submitOwnerVerification also does.
        return call.json(
            Operations.kycRespondToInfoRequest,
            KycInfoResponded.serializer(),
            idempotencyKey,
            mapOf("infoRequestId" to infoRequestId),
            emptyMap<String, List<String>>(),
            buildMap<String, String> { put("Idempotency-Key", idempotencyKey) },
            { apiJson.encodeToJsonElement(KycInfoResponseRequest.serializer(), body) },
        )
    }

    /**
     * Sends only a body, with a null key and empty maps, so repeated retries are not tied together
     * by a key.
     */
    override suspend fun retryNadra(body: KycCnicRetryRequest): ApiResult<KycCnicRetried> {
        return call.json(
            Operations.kycRetryNadra,
            KycCnicRetried.serializer(),
            null,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            { apiJson.encodeToJsonElement(KycCnicRetryRequest.serializer(), body) },
        )
    }

    /**
     * step is typed as KycSaveStepName, so only that type's defined values can reach the path.
     */
    override suspend fun saveStep(
        step: KycSaveStepName,
        body: KycSaveStepRequest,
    ): ApiResult<KycSaveStepResult> {
        // The path value is step.wire, which keeps the enum's wire spelling separate from its
        // Kotlin constant name.
        return call.json(
            Operations.kycSaveStep,
            KycSaveStepResult.serializer(),
            null,
            mapOf("step" to step.wire),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            { apiJson.encodeToJsonElement(KycSaveStepRequest.serializer(), body) },
        )
    }

    /**
     * Requires an idempotency key, like the other submit and start calls that create records,
     * except startLiveness and startOwnerVerification.
     */
    override suspend fun startCnicRenewal(
        idempotencyKey: String,
        body: KycCnicRenewalStartRequest,
    ): ApiResult<KycCnicRenewalStarted> {
        // The same key string goes into both the third argument and the header map.
        return call.json(
            Operations.kycStartCnicRenewal,
            KycCnicRenewalStarted.serializer(),
            idempotencyKey,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            buildMap<String, String> { put("Idempotency-Key", idempotencyKey) },
            { apiJson.encodeToJsonElement(KycCnicRenewalStartRequest.serializer(), body) },
        )
    }

    /**
     * Starting a liveness session sends only a body and no key.
     */
    override suspend fun startLiveness(body: KycLivenessStartRequest): ApiResult<KycLivenessSession> {
        return call.json(
            Operations.kycStartLiveness,
            KycLivenessSession.serializer(),
            null,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            { apiJson.encodeToJsonElement(KycLivenessStartRequest.serializer(), body) },
        )
    }

    /**
     * The token in the path identifies which owner verification is being started.
     */
    override suspend fun startOwnerVerification(
        verificationToken: String,
        body: KycOwnerVerificationStartRequest,
    ): ApiResult<KycOwnerVerificationStarted> {
        // Uses the same "verificationToken" path key as getOwnerVerification and
        // submitOwnerVerification.
        return call.json(
            Operations.kycStartOwnerVerification,
            KycOwnerVerificationStarted.serializer(),
            null,
            mapOf("verificationToken" to verificationToken),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            { apiJson.encodeToJsonElement(KycOwnerVerificationStartRequest.serializer(), body) },
        )
    }

    /**
     * Submitting the application needs a caller-supplied idempotency key and a body.
     */
    override suspend fun submitApplication(
        idempotencyKey: String,
        body: KycSubmitRequest,
    ): ApiResult<KycSubmitted> {
        // The key argument and the Idempotency-Key header both carry idempotencyKey and must stay
        // in step.
        return call.json(
            Operations.kycSubmitApplication,
            KycSubmitted.serializer(),
            idempotencyKey,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            buildMap<String, String> { put("Idempotency-Key", idempotencyKey) },
            { apiJson.encodeToJsonElement(KycSubmitRequest.serializer(), body) },
        )
    }

    /**
     * The response is decoded as KycCnicChecking rather than a generic submitted result.
     */
    override suspend fun submitCnic(
        idempotencyKey: String,
        body: KycCnicSubmitRequest,
    ): ApiResult<KycCnicChecking> {
        // Same key-plus-header pattern as submitApplication, with no path or query parameters.
        return call.json(
            Operations.kycSubmitCnic,
            KycCnicChecking.serializer(),
            idempotencyKey,
            emptyMap<String, String>(),
            emptyMap<String, List<String>>(),
            buildMap<String, String> { put("Idempotency-Key", idempotencyKey) },
            { apiJson.encodeToJsonElement(KycCnicSubmitRequest.serializer(), body) },
        )
    }

    /**
     * Takes a token for the path and an idempotency key; both are Strings, so argument order at
     * the call site matters.
     */
    override suspend fun submitOwnerVerification(
        verificationToken: String,
        idempotencyKey: String,
        body: KycOwnerVerificationSubmitRequest,
    ): ApiResult<KycOwnerVerificationSubmitted> {
        // Fills the path map, key argument and header together, as respondToInfoRequest does.
        return call.json(
            Operations.kycSubmitOwnerVerification,
            KycOwnerVerificationSubmitted.serializer(),
            idempotencyKey,
            mapOf("verificationToken" to verificationToken),
            emptyMap<String, List<String>>(),
            buildMap<String, String> { put("Idempotency-Key", idempotencyKey) },
            { apiJson.encodeToJsonElement(KycOwnerVerificationSubmitRequest.serializer(), body) },
        )
    }

    /**
     * Updates the owner named by ownerId, which uses the same path key as resendOwnerInvite.
     */
    override suspend fun updateOwner(
        ownerId: String,
        body: KycOwnerUpdateRequest,
    ): ApiResult<KycOwnerUpdated> {
        // Passes no idempotency key, so repeated updates reach the fake without a key.
        return call.json(
            Operations.kycUpdateOwner,
            KycOwnerUpdated.serializer(),
            null,
            mapOf("ownerId" to ownerId),
            emptyMap<String, List<String>>(),
            emptyMap<String, String>(),
            { apiJson.encodeToJsonElement(KycOwnerUpdateRequest.serializer(), body) },
        )
    }
}
