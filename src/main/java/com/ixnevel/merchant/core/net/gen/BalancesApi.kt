package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Balances and owed-payment endpoints. */
interface BalancesApi {
    /** List the shop's wallet balances.
     *
     * operationId: getBalances
     */
    @GET("v1/balances")
    suspend fun getBalances(@Query("shopId") shopId: String?): Response<ResponseBody>

    /** List the owed ledger for the shop.
     *
     * operationId: getOwed
     */
    @GET("v1/balances/owed")
    suspend fun getOwed(@Query("shopId") shopId: String?): Response<ResponseBody>

    /** Create a payment order for the owed balance.
     *
     * operationId: createOwedPayment
     */
    @POST("v1/balances/owed/payments")
    suspend fun createOwedPayment(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: BalancesOwedPaymentRequest,
    ): Response<ResponseBody>

    /** Read the state of an owed payment order.
     *
     * operationId: getOwedPayment
     */
    @GET("v1/balances/owed/payments/{owedPaymentId}")
    suspend fun getOwedPayment(@Path("owedPaymentId") owedPaymentId: String): Response<ResponseBody>

    /** Ask for re-resolution of an owed-payment order.
     *
     * operationId: resolveOwedPayment
     */
    @POST("v1/balances/owed/payments/{owedPaymentId}/resolve")
    suspend fun resolveOwedPayment(
        @Path("owedPaymentId") owedPaymentId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
    ): Response<ResponseBody>
}
