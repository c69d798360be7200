/*
 * Retrofit suspend calls that fetch a shop's static QR and download its stand, each returning the
 * raw response for the caller to check and read.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

// Retrofit service. Both endpoints hand back the raw okhttp3.ResponseBody.
public interface StaticQrApi {
    @GET("v1/shops/{shopId}/static-qr")
    public suspend fun getStaticQr(
        @Path("shopId") shopId: String,
    ): Response<ResponseBody>

    @GET("v1/shops/{shopId}/static-qr/stand")
    public suspend fun downloadStand(
        @Path("shopId") shopId: String,
        @Query("lang") lang: String?,
    ): Response<ResponseBody>
}
