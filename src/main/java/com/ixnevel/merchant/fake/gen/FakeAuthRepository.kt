/*
 * Implements the auth repository contract by turning each method into one call on the shared
 * FakeCall, so nothing here talks to a network or keeps state of its own. Every method passes
 * arguments in a fixed order: the operation constant from Operations, then a response serializer
 * (or it uses call.empty for Unit results), then an optional idempotency key. After those come a
 * map of named identifiers, a map of list-valued parameters, a map of header names, and finally
 * either null or a lambda that encodes the request body with apiJson. Whatever FakeCall returns
 * comes back unchanged as the ApiResult, so errors and canned responses are decided there.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.AuthBiometricChallenge
import com.ixnevel.merchant.core.net.gen.AuthBiometricChallengeRequest
import com.ixnevel.merchant.core.net.gen.AuthChangePasscodeRequest
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.AuthCompleteFlowRequest
import com.ixnevel.merchant.core.net.gen.AuthCreateSessionRequest
import com.ixnevel.merchant.core.net.gen.AuthCreateStepUpRequest
import com.ixnevel.merchant.core.net.gen.AuthFlow
import com.ixnevel.merchant.core.net.gen.AuthFlowCode
import com.ixnevel.merchant.core.net.gen.AuthFlowCompleted
import com.ixnevel.merchant.core.net.gen.AuthFlowContact
import com.ixnevel.merchant.core.net.gen.AuthFlowVerified
import com.ixnevel.merchant.core.net.gen.AuthLoginFlow
import com.ixnevel.merchant.core.net.gen.AuthPasscodeChanged
import com.ixnevel.merchant.core.net.gen.AuthPasscodeResetFlow
import com.ixnevel.merchant.core.net.gen.AuthRefreshSessionRequest
import com.ixnevel.merchant.core.net.gen.AuthRespondToStepUpRequest
import com.ixnevel.merchant.core.net.gen.AuthSendFlowCodeRequest
import com.ixnevel.merchant.core.net.gen.AuthSession
import com.ixnevel.merchant.core.net.gen.AuthSessionPage
import com.ixnevel.merchant.core.net.gen.AuthSetFlowContactRequest
import com.ixnevel.merchant.core.net.gen.AuthSignupFlow
import com.ixnevel.merchant.core.net.gen.AuthStartLoginRequest
import com.ixnevel.merchant.core.net.gen.AuthStartPasscodeResetRequest
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequest
import com.ixnevel.merchant.core.net.gen.AuthStepUp
import com.ixnevel.merchant.core.net.gen.AuthStepUpAnswer
import com.ixnevel.merchant.core.net.gen.AuthVerifyFlowCodeRequest
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.SessionTokens
import com.ixnevel.merchant.core.repo.gen.AuthRepository
import com.ixnevel.merchant.fake.FakeCall

/**
 * The only dependency is the injected FakeCall, and swapping it changes the responses of every
 * method at once. All arguments below are positional, so their order must match FakeCall's
 * parameter order.
 */
class FakeAuthRepository(private val call: FakeCall) : AuthRepository {
    /**
     * Operations with no response body use call.empty and pass null as the body, so flowId travels
     * only in the identifier map.
     */
    override suspend fun abandonFlow(flowId: String): ApiResult<Unit> = call.empty(Operations.authAbandonFlow, null, mapOf("flowId" to flowId), emptyMap(), emptyMap(), null)

    /**
     * The step-up token is sent only as the X-Step-Up-Token header, and the idempotency slot stays
     * null. The body is wrapped in a lambda, so encoding runs only when FakeCall invokes it.
     */
    override suspend fun changePasscode(
        xStepUpToken: String,
        body: AuthChangePasscodeRequest,
    ): ApiResult<AuthPasscodeChanged> = call.json(
        Operations.authChangePasscode,
        AuthPasscodeChanged.serializer(),
        null,
        emptyMap(),
        emptyMap(),
        buildMap { put("X-Step-Up-Token", xStepUpToken.toString()) },
    ) { apiJson.encodeToJsonElement(AuthChangePasscodeRequest.serializer(), body) }

    /**
     * The same idempotencyKey is given twice, once as the dedicated argument and once as the
     * Idempotency-Key header. Changing one without the other would let the two disagree.
     */
    override suspend fun completeFlow(
        flowId: String,
        idempotencyKey: String,
        body: AuthCompleteFlowRequest,
    ): ApiResult<AuthFlowCompleted> = call.json(
        Operations.authCompleteFlow,
        AuthFlowCompleted.serializer(),
        idempotencyKey,
        mapOf("flowId" to flowId),
        emptyMap(),
        buildMap { put("Idempotency-Key", idempotencyKey.toString()) },
    ) { apiJson.encodeToJsonElement(AuthCompleteFlowRequest.serializer(), body) }

    /**
     * Body-only operations leave all three maps empty and carry everything in the encoded request.
     * createSession, createStepUp, refreshSession and the start methods below work the same way.
     */
    override suspend fun createBiometricChallenge(body: AuthBiometricChallengeRequest): ApiResult<AuthBiometricChallenge> =
        call.json(Operations.authCreateBiometricChallenge, AuthBiometricChallenge.serializer(), null, emptyMap(), emptyMap(), emptyMap()) { apiJson.encodeToJsonElement(AuthBiometricChallengeRequest.serializer(), body) }

    override suspend fun createSession(body: AuthCreateSessionRequest): ApiResult<AuthSession> =
        call.json(Operations.authCreateSession, AuthSession.serializer(), null, emptyMap(), emptyMap(), emptyMap()) { apiJson.encodeToJsonElement(AuthCreateSessionRequest.serializer(), body) }

    override suspend fun createStepUp(body: AuthCreateStepUpRequest): ApiResult<AuthStepUp> =
        call.json(Operations.authCreateStepUp, AuthStepUp.serializer(), null, emptyMap(), emptyMap(), emptyMap()) { apiJson.encodeToJsonElement(AuthCreateStepUpRequest.serializer(), body) }

    /**
     * Reads pass null instead of a body lambda, so there is no request body for FakeCall to
     * encode.
     */
    override suspend fun getFlow(flowId: String): ApiResult<AuthFlow> = call.json(Operations.authGetFlow, AuthFlow.serializer(), null, mapOf("flowId" to flowId), emptyMap(), emptyMap(), null)

    override suspend fun listSessions(userId: String?, cursor: String?, limit: Int?): ApiResult<AuthSessionPage> =
        call.json(
            Operations.authListSessions,
            AuthSessionPage.serializer(),
            null,
            emptyMap(),
            buildMap {
                // Null arguments are skipped rather than sent as empty values, and each present
                // value becomes a one-element list of its string form. For example, userId null,
                // cursor "c1" and limit 20 give cursor to ["c1"] and limit to ["20"], with no
                // userId key.
                userId?.let { put("userId", listOf(it.toString())) }
                cursor?.let { put("cursor", listOf(it.toString())) }
                limit?.let { put("limit", listOf(it.toString())) }
            },
            emptyMap(),
            null,
        )

    override suspend fun refreshSession(body: AuthRefreshSessionRequest): ApiResult<SessionTokens> =
        call.json(Operations.authRefreshSession, SessionTokens.serializer(), null, emptyMap(), emptyMap(), emptyMap()) { apiJson.encodeToJsonElement(AuthRefreshSessionRequest.serializer(), body) }

    /**
     * stepUpId goes in the identifier map, while the answer itself travels in the encoded body.
     */
    override suspend fun respondToStepUp(stepUpId: String, body: AuthRespondToStepUpRequest): ApiResult<AuthStepUpAnswer> =
        call.json(Operations.authRespondToStepUp, AuthStepUpAnswer.serializer(), null, mapOf("stepUpId" to stepUpId), emptyMap(), emptyMap()) { apiJson.encodeToJsonElement(AuthRespondToStepUpRequest.serializer(), body) }

    override suspend fun revokeSession(sessionId: String): ApiResult<Unit> = call.empty(Operations.authRevokeSession, null, mapOf("sessionId" to sessionId), emptyMap(), emptyMap(), null)

    override suspend fun sendFlowCode(flowId: String, body: AuthSendFlowCodeRequest): ApiResult<AuthFlowCode> =
        call.json(Operations.authSendFlowCode, AuthFlowCode.serializer(), null, mapOf("flowId" to flowId), emptyMap(), emptyMap()) { apiJson.encodeToJsonElement(AuthSendFlowCodeRequest.serializer(), body) }

    /**
     * Two identifiers are passed together, with the channel given as its wire value rather than
     * the enum itself, next to the encoded contact body.
     */
    override suspend fun setFlowContact(flowId: String, channel: AuthChannel, body: AuthSetFlowContactRequest): ApiResult<AuthFlowContact> =
        call.json(Operations.authSetFlowContact, AuthFlowContact.serializer(), null, mapOf("flowId" to flowId, "channel" to channel.wire), emptyMap(), emptyMap()) { apiJson.encodeToJsonElement(AuthSetFlowContactRequest.serializer(), body) }

    /**
     * signOut passes nothing else at all: no key, empty maps and no body, so the operation
     * constant is the only input that identifies it.
     */
    override suspend fun signOut(): ApiResult<Unit> = call.empty(Operations.authSignOut, null, emptyMap(), emptyMap(), emptyMap(), null)

    override suspend fun startLogin(body: AuthStartLoginRequest): ApiResult<AuthLoginFlow> =
        call.json(Operations.authStartLogin, AuthLoginFlow.serializer(), null, emptyMap(), emptyMap(), emptyMap()) { apiJson.encodeToJsonElement(AuthStartLoginRequest.serializer(), body) }

    override suspend fun startPasscodeReset(body: AuthStartPasscodeResetRequest): ApiResult<AuthPasscodeResetFlow> =
        call.json(Operations.authStartPasscodeReset, AuthPasscodeResetFlow.serializer(), null, emptyMap(), emptyMap(), emptyMap()) { apiJson.encodeToJsonElement(AuthStartPasscodeResetRequest.serializer(), body) }

    override suspend fun startSignup(body: AuthStartSignupRequest): ApiResult<AuthSignupFlow> =
        call.json(Operations.authStartSignup, AuthSignupFlow.serializer(), null, emptyMap(), emptyMap(), emptyMap()) { apiJson.encodeToJsonElement(AuthStartSignupRequest.serializer(), body) }

    override suspend fun verifyFlowCode(flowId: String, body: AuthVerifyFlowCodeRequest): ApiResult<AuthFlowVerified> =
        call.json(Operations.authVerifyFlowCode, AuthFlowVerified.serializer(), null, mapOf("flowId" to flowId), emptyMap(), emptyMap()) { apiJson.encodeToJsonElement(AuthVerifyFlowCodeRequest.serializer(), body) }
}
