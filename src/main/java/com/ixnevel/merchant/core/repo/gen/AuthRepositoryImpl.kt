/*
 * Exposes the authentication endpoints as suspend functions that return ApiResult, by forwarding
 * each request to AuthApi inside an ApiCall wrapper. Each method hands ApiCall an Operations
 * constant, an idempotency key or null, and a block that issues the raw request. Methods with a
 * response body use call.json and also pass the serializer for the expected type. Unit endpoints
 * use call.empty and pass no serializer. The class holds no mutable state of its own, so each
 * method depends only on its arguments and the two injected collaborators.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthApi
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

/**
 * Every method shares the same api and call instances, and arguments reach the api without being
 * checked or changed. The one exception is the channel in setFlowContact.
 */
class AuthRepositoryImpl(
    private val api: AuthApi,
    private val call: ApiCall,
) : AuthRepository {

    /**
     * Uses call.empty because the endpoint returns no body to decode, and the result carries Unit
     * on success. revokeSession and signOut follow the same pattern.
     */
    override suspend fun abandonFlow(flowId: String): ApiResult<Unit> = call.empty(Operations.authAbandonFlow, null) {
        api.abandonFlow(flowId)
    }

    /**
     * The step-up token is taken as a caller-supplied string and sent as the first api argument.
     * This method never requests or stores that token itself.
     */
    override suspend fun changePasscode(xStepUpToken: String, body: AuthChangePasscodeRequest): ApiResult<AuthPasscodeChanged> = call.json(Operations.authChangePasscode, AuthPasscodeChanged.serializer(), null) {
        api.changePasscode(xStepUpToken, body)
    }

    /**
     * This is the only method that gives call a non-null idempotency key. The same key string goes
     * to both call.json and api.completeFlow, so the wrapper and the request always carry an
     * identical value.
     */
    override suspend fun completeFlow(flowId: String, idempotencyKey: String, body: AuthCompleteFlowRequest): ApiResult<AuthFlowCompleted> = call.json(Operations.authCompleteFlow, AuthFlowCompleted.serializer(), idempotencyKey) {
        api.completeFlow(flowId, idempotencyKey, body)
    }

    override suspend fun createBiometricChallenge(body: AuthBiometricChallengeRequest): ApiResult<AuthBiometricChallenge> = call.json(Operations.authCreateBiometricChallenge, AuthBiometricChallenge.serializer(), null) {
        api.createBiometricChallenge(body)
    }

    override suspend fun createSession(body: AuthCreateSessionRequest): ApiResult<AuthSession> = call.json(Operations.authCreateSession, AuthSession.serializer(), null) {
        api.createSession(body)
    }

    override suspend fun createStepUp(body: AuthCreateStepUpRequest): ApiResult<AuthStepUp> = call.json(Operations.authCreateStepUp, AuthStepUp.serializer(), null) {
        api.createStepUp(body)
    }

    override suspend fun getFlow(flowId: String): ApiResult<AuthFlow> = call.json(Operations.authGetFlow, AuthFlow.serializer(), null) {
        api.getFlow(flowId)
    }

    /**
     * The cursor is a non-null String while limit is Int?. A null limit goes to api.listSessions
     * as null, so the page size is not chosen here.
     */
    override suspend fun listSessions(userId: String?, cursor: String?, limit: Int?): ApiResult<AuthSessionPage> = call.json(Operations.authListSessions, AuthSessionPage.serializer(), null) {
        api.listSessions(userId, cursor, limit)
    }

    /**
     * Decodes the response as SessionTokens, not the AuthSession that createSession returns.
     * Callers therefore receive a different shape for a refresh than for a new session.
     */
    override suspend fun refreshSession(body: AuthRefreshSessionRequest): ApiResult<SessionTokens> = call.json(Operations.authRefreshSession, SessionTokens.serializer(), null) {
        api.refreshSession(body)
    }

    override suspend fun respondToStepUp(stepUpId: String, body: AuthRespondToStepUpRequest): ApiResult<AuthStepUpAnswer> = call.json(Operations.authRespondToStepUp, AuthStepUpAnswer.serializer(), null) {
        api.respondToStepUp(stepUpId, body)
    }

    override suspend fun revokeSession(sessionId: String): ApiResult<Unit> = call.empty(Operations.authRevokeSession, null) {
        api.revokeSession(sessionId)
    }

    override suspend fun sendFlowCode(flowId: String, body: AuthSendFlowCodeRequest): ApiResult<AuthFlowCode> = call.json(Operations.authSendFlowCode, AuthFlowCode.serializer(), null) {
        api.sendFlowCode(flowId, body)
    }

    /**
     * The AuthChannel enum is converted to its wire value before the call. The api therefore
     * receives that value, not the enum, as the channel argument.
     */
    override suspend fun setFlowContact(flowId: String, channel: AuthChannel, body: AuthSetFlowContactRequest): ApiResult<AuthFlowContact> = call.json(Operations.authSetFlowContact, AuthFlowContact.serializer(), null) {
        api.setFlowContact(flowId, channel.wire, body)
    }

    /**
     * Takes no arguments, so whatever identifies the session to end must come from the api or call
     * layer rather than from this method.
     */
    override suspend fun signOut(): ApiResult<Unit> = call.empty(Operations.authSignOut, null) {
        api.signOut()
    }

    override suspend fun startLogin(body: AuthStartLoginRequest): ApiResult<AuthLoginFlow> = call.json(Operations.authStartLogin, AuthLoginFlow.serializer(), null) {
        api.startLogin(body)
    }

    override suspend fun startPasscodeReset(body: AuthStartPasscodeResetRequest): ApiResult<AuthPasscodeResetFlow> = call.json(Operations.authStartPasscodeReset, AuthPasscodeResetFlow.serializer(), null) {
        api.startPasscodeReset(body)
    }

    override suspend fun startSignup(body: AuthStartSignupRequest): ApiResult<AuthSignupFlow> = call.json(Operations.authStartSignup, AuthSignupFlow.serializer(), null) {
        api.startSignup(body)
    }

    /**
     * Like getFlow, sendFlowCode and setFlowContact, this method passes flowId through as a
     * path-style argument. The result is decoded as AuthFlowVerified.
     */
    override suspend fun verifyFlowCode(flowId: String, body: AuthVerifyFlowCodeRequest): ApiResult<AuthFlowVerified> = call.json(Operations.authVerifyFlowCode, AuthFlowVerified.serializer(), null) {
        api.verifyFlowCode(flowId, body)
    }
}
