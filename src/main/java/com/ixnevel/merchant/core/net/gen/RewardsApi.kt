package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

/** Loyalty rewards. */
interface RewardsApi {

    /** Return the rewards summary. */
    @GET("v1/rewards")
    suspend fun getSummary(): Response<ResponseBody>
}
