/*
 * Retrofit suspend call for GET v1/home with a lang query; callers parse the raw ResponseBody.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

public interface HomeApi {
  @GET("v1/home")
  public suspend fun getSummary(@Query("lang") lang: String?): Response<ResponseBody>
}
