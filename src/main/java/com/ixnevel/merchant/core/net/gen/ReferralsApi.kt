/*
 * Retrofit referral endpoints returning raw Response bodies, so callers check status and decode
 * bodies themselves.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

public interface ReferralsApi {
  /**
   * Retrofit URL-encodes the code into this path segment by default.
   */
  @GET("v1/referral-codes/{referralCode}")
  public suspend fun validateReferralCode(@Path("referralCode") referralCode: String): Response<ResponseBody>

  @GET("v1/referrals")
  public suspend fun getSummary(): Response<ResponseBody>
}
