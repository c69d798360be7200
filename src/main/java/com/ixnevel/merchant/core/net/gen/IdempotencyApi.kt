/*
 * Retrofit endpoint that posts an outcome for one idempotency key placed in the URL path.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Returning Response<ResponseBody> leaves the status and raw body to the caller, since Retrofit
 * does not throw on error statuses for this return type.
 */
public interface IdempotencyApi {
  /**
   * Merchant-initiated outcome submission.
   */
  @POST("v1/idempotency-keys/{idempotencyKey}/resolve")
  public suspend fun resolveMerchantOutcome(@Path("idempotencyKey") idempotencyKey: String,
      @Body body: IdempotencyOutcomeRequest): Response<ResponseBody>
}
