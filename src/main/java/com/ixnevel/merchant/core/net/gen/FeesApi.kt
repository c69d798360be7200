/*
 * Fetches the fee schedule for one shop as a raw response body and leaves decoding to the caller.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface FeesApi {
    @GET("v1/fees")
    suspend fun getFeeSchedule(@Query("shopId") shopId: String?): Response<ResponseBody>
}
