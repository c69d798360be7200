package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Merchant holds.
 *
 * Endpoints: listHolds, getHold, submitHoldResponse
 */
interface HoldsApi {
  /**
   * List holds, cursor-paginated and filterable by scope.
   */
  @GET("v1/holds")
  suspend fun listHolds(
    @Query("cursor") cursor: String?,
    @Query("limit") limit: Int?,
    @Query("scope") scope: String?,
  ): Response<ResponseBody>

  /**
   * Fetch one hold.
   */
  @GET("v1/holds/{holdId}")
  suspend fun getHold(@Path("holdId") holdId: String): Response<ResponseBody>

  /**
   * Submit the merchant's answer against a hold, keyed by an idempotency key.
   */
  @POST("v1/holds/{holdId}/responses")
  suspend fun submitHoldResponse(
    @Path("holdId") holdId: String,
    @Header("Idempotency-Key") idempotencyKey: String,
    @Body body: HoldsResponseRequest,
  ): Response<ResponseBody>
}
