/*
 * Declares the Retrofit endpoints for sessions, sign-up, login and passcode-reset flows, step-up
 * checks and passcode change. Each is a suspend call that returns the raw Response<ResponseBody>,
 * so callers must check the status code and decode the body themselves. The flow calls after the
 * three start calls all address one flow through the flowId path segment, and step-up responses
 * address one step-up through stepUpId.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

public interface AuthApi {
  @POST("v1/auth/sessions")
  public suspend fun createSession(@Body body: AuthCreateSessionRequest): Response<ResponseBody>

  /**
   * cursor is a non-null String, so it is always sent, while a null limit is left out of the query
   * by Retrofit.
   */
  @GET("v1/auth/sessions")
  public suspend fun listSessions(
    @Query("userId") userId: String?,
    @Query("cursor") cursor: String?,
    @Query("limit") limit: Int?,
  ): Response<ResponseBody>

  /**
   * Sends no id or body, unlike revokeSession, so the session is chosen from the request alone.
   */
  @DELETE("v1/auth/sessions/current")
  public suspend fun signOut(): Response<ResponseBody>

  @POST("v1/auth/sessions/refresh")
  public suspend fun refreshSession(@Body body: AuthRefreshSessionRequest):
      Response<ResponseBody>

  @POST("v1/auth/biometric-challenges")
  public suspend fun createBiometricChallenge(@Body body: AuthBiometricChallengeRequest):
      Response<ResponseBody>

  @DELETE("v1/auth/sessions/{sessionId}")
  public suspend fun revokeSession(@Path("sessionId") sessionId: String): Response<ResponseBody>

  @POST("v1/auth/signup-flows")
  public suspend fun startSignup(@Body body: AuthStartSignupRequest): Response<ResponseBody>

  @POST("v1/auth/login-flows")
  public suspend fun startLogin(@Body body: AuthStartLoginRequest): Response<ResponseBody>

  @POST("v1/auth/passcode-reset-flows")
  public suspend fun startPasscodeReset(@Body body: AuthStartPasscodeResetRequest):
      Response<ResponseBody>

  @GET("v1/auth/flows/{flowId}")
  public suspend fun getFlow(@Path("flowId") flowId: String): Response<ResponseBody>

  /**
   * channel is a free-form String placed in the path, and Retrofit URL-encodes it by default.
   */
  @PUT("v1/auth/flows/{flowId}/contacts/{channel}")
  public suspend fun setFlowContact(
    @Path("flowId") flowId: String,
    @Path("channel") channel: String,
    @Body body: AuthSetFlowContactRequest,
  ): Response<ResponseBody>

  @POST("v1/auth/flows/{flowId}/codes")
  public suspend fun sendFlowCode(
    @Path("flowId") flowId: String,
    @Body body: AuthSendFlowCodeRequest,
  ): Response<ResponseBody>

  @POST("v1/auth/flows/{flowId}/codes/verify")
  public suspend fun verifyFlowCode(
    @Path("flowId") flowId: String,
    @Body body: AuthVerifyFlowCodeRequest,
  ): Response<ResponseBody>

  /**
   * Retries of one completion should reuse the same Idempotency-Key so the server can recognise
   * them as repeats.
   */
  @POST("v1/auth/flows/{flowId}/complete")
  public suspend fun completeFlow(
    @Path("flowId") flowId: String,
    @Header("Idempotency-Key") idempotencyKey: String,
    @Body body: AuthCompleteFlowRequest,
  ): Response<ResponseBody>

  @DELETE("v1/auth/flows/{flowId}")
  public suspend fun abandonFlow(@Path("flowId") flowId: String): Response<ResponseBody>

  @POST("v1/auth/step-ups")
  public suspend fun createStepUp(@Body body: AuthCreateStepUpRequest): Response<ResponseBody>

  @POST("v1/auth/step-ups/{stepUpId}/respond")
  public suspend fun respondToStepUp(
    @Path("stepUpId") stepUpId: String,
    @Body body: AuthRespondToStepUpRequest,
  ): Response<ResponseBody>

  /**
   * The step-up token header is non-null, so this call cannot be made without one.
   */
  @PUT("v1/me/passcode")
  public suspend fun changePasscode(
    @Header("X-Step-Up-Token") xStepUpToken: String,
    @Body body: AuthChangePasscodeRequest,
  ): Response<ResponseBody>
}
