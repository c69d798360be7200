package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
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
import com.ixnevel.merchant.core.net.gen.SessionTokens

import kotlin.Unit

/**
 * Auth repository. Methods return [ApiResult].
 */
public interface AuthRepository {
    /** Ceremony: Start login. */
    public suspend fun startLogin(body: AuthStartLoginRequest): ApiResult<AuthLoginFlow>

    /** Ceremony: Start signup. */
    public suspend fun startSignup(body: AuthStartSignupRequest): ApiResult<AuthSignupFlow>

    /** Ceremony: Start passcode reset. */
    public suspend fun startPasscodeReset(body: AuthStartPasscodeResetRequest): ApiResult<AuthPasscodeResetFlow>

    /** Ceremony: Get flow. */
    public suspend fun getFlow(flowId: String): ApiResult<AuthFlow>

    /** Ceremony: Complete flow. */
    public suspend fun completeFlow(flowId: String, idempotencyKey: String, body: AuthCompleteFlowRequest): ApiResult<AuthFlowCompleted>

    /** Ceremony: Abandon flow. */
    public suspend fun abandonFlow(flowId: String): ApiResult<Unit>

    /** Secondary identity: Set the flow's contact for [channel]. */
    public suspend fun setFlowContact(flowId: String, channel: AuthChannel, body: AuthSetFlowContactRequest): ApiResult<AuthFlowContact>

    /** Secondary identity: Send flow code. */
    public suspend fun sendFlowCode(flowId: String, body: AuthSendFlowCodeRequest): ApiResult<AuthFlowCode>

    /** Secondary identity: Verify flow code. */
    public suspend fun verifyFlowCode(flowId: String, body: AuthVerifyFlowCodeRequest): ApiResult<AuthFlowVerified>

    /** Session: Create session. */
    public suspend fun createSession(body: AuthCreateSessionRequest): ApiResult<AuthSession>

    /** Step-up: Create step-up. */
    public suspend fun createStepUp(body: AuthCreateStepUpRequest): ApiResult<out AuthStepUp>

    /** Step-up: Respond to step-up. */
    public suspend fun respondToStepUp(stepUpId: String, body: AuthRespondToStepUpRequest): ApiResult<AuthStepUpAnswer>

    /** Session: Refresh session. */
    public suspend fun refreshSession(body: AuthRefreshSessionRequest): ApiResult<SessionTokens>

    /** Session: Revoke session. */
    public suspend fun revokeSession(sessionId: String): ApiResult<Unit>

    /** Session: Sign out. */
    public suspend fun signOut(): ApiResult<Unit>

    /** Session: List sessions, paged by [cursor]. */
    public suspend fun listSessions(userId: String? = null, cursor: String? = null, limit: Int? = null): ApiResult<AuthSessionPage>

    /** Biometric: Create biometric challenge. */
    public suspend fun createBiometricChallenge(body: AuthBiometricChallengeRequest): ApiResult<AuthBiometricChallenge>

    /** Credential: Change passcode; needs a step-up token. */
    public suspend fun changePasscode(xStepUpToken: String, body: AuthChangePasscodeRequest): ApiResult<AuthPasscodeChanged>
}
