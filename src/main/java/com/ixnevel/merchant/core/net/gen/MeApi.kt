/*
 * Declares Retrofit suspend calls for the current user's account, profile, contact changes and
 * preferences. Each returns the raw Response body, so callers check the status and decode the body
 * themselves.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface MeApi {
  @GET("v1/me")
  suspend fun getMe(): Response<ResponseBody>

  /**
   * Retrofit leaves out a null header, so the profile can be requested without a step-up token.
   */
  @GET("v1/me/profile")
  suspend fun getProfile(@Query("reveal") `reveal`: kotlin.String?, @Header("X-Step-Up-Token")
      xStepUpToken: kotlin.String?): Response<ResponseBody>

  @POST("v1/me/contact-changes")
  suspend fun startContactChange(@Body body: MeContactChangeRequest): Response<ResponseBody>

  @PATCH("v1/me/preferences")
  suspend fun updatePreferences(@Body body: MeUpdatePreferencesRequest): Response<ResponseBody>
}
