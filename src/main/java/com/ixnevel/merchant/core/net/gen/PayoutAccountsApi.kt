/*
 * Declares the payout-account HTTP calls as Retrofit suspend functions, each returning the raw
 * Response<ResponseBody>, so callers check the status and parse the body themselves. Write calls
 * send an If-Match header, a precondition the server compares with the resource's current entity
 * tag, and several also require an Idempotency-Key. A change flow is started under payout-accounts
 * and then read or cancelled by its changeId.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Generated payout-accounts endpoints.
 */
interface PayoutAccountsApi {

    /**
     * Retrofit leaves out any query argument passed as null, so null for cursor, limit or shopId
     * drops that parameter from the URL.
     */
    @GET("v1/payout-accounts")
    suspend fun listPayoutAccounts(@Query("cursor") cursor: String?, @Query("limit") limit: Int?, @Query("shopId") shopId: String?): Response<ResponseBody>

    @POST("v1/payout-accounts/iban-validations")
    suspend fun validateIban(@Body body: PayoutAccountsIbanCheckRequest): Response<ResponseBody>

    /**
     * Both headers are non-null Strings, so every create must supply an Idempotency-Key and an
     * If-Match value.
     */
    @POST("v1/payout-accounts")
    suspend fun createAccount(@Header("Idempotency-Key") idempotencyKey: String, @Header("If-Match") ifMatch: String?, @Body body: PayoutAccountsCreateRequest): Response<ResponseBody>

    @GET("v1/payout-accounts/{payoutAccountId}")
    suspend fun getAccount(@Path("payoutAccountId") payoutAccountId: String): Response<ResponseBody>

    @PATCH("v1/payout-accounts/{payoutAccountId}")
    suspend fun renameAccount(@Path("payoutAccountId") payoutAccountId: String, @Header("If-Match") ifMatch: String?, @Body body: PayoutAccountsRenameRequest): Response<ResponseBody>

    /**
     * Removal takes the most headers of any call here: a step-up token alongside the idempotency
     * key and If-Match value.
     */
    @HTTP(method = "DELETE", path = "v1/payout-accounts/{payoutAccountId}", hasBody = true)
    suspend fun removeAccount(@Path("payoutAccountId") payoutAccountId: String, @Header("Idempotency-Key") idempotencyKey: String, @Header("X-Step-Up-Token") xStepUpToken: String, @Header("If-Match") ifMatch: String?, @Body body: PayoutAccountsRemoveRequest): Response<ResponseBody>

    @POST("v1/payout-accounts/{payoutAccountId}/retry")
    suspend fun retryVerification(@Path("payoutAccountId") payoutAccountId: String, @Header("If-Match") ifMatch: String?, @Body body: PayoutAccountsRetryRequest): Response<ResponseBody>

    @POST("v1/payout-accounts/{payoutAccountId}/make-primary")
    suspend fun makePrimary(@Path("payoutAccountId") payoutAccountId: String, @Header("Idempotency-Key") idempotencyKey: String, @Header("If-Match") ifMatch: String?, @Body body: PayoutAccountsMakePrimaryRequest): Response<ResponseBody>

    /**
     * The flow started here is later read and cancelled under payout-account-changes/{changeId},
     * not under payout-accounts.
     */
    @POST("v1/payout-accounts/change-flows")
    suspend fun startChange(@Header("X-Step-Up-Token") xStepUpToken: String, @Header("If-Match") ifMatch: String?, @Body body: PayoutAccountsStartChangeRequest): Response<ResponseBody>

    @GET("v1/payout-account-changes/{changeId}")
    suspend fun getAccountChange(@Path("changeId") changeId: String): Response<ResponseBody>

    @POST("v1/payout-account-changes/{changeId}/cancel")
    suspend fun cancelAccountChange(@Path("changeId") changeId: String, @Header("Idempotency-Key") idempotencyKey: String, @Header("If-Match") ifMatch: String?, @Body body: PayoutAccountsCancelRequest): Response<ResponseBody>

    @POST("v1/payout-accounts/{payoutAccountId}/bank-letters")
    suspend fun submitBankLetter(@Path("payoutAccountId") payoutAccountId: String, @Header("Idempotency-Key") idempotencyKey: String, @Header("If-Match") ifMatch: String?, @Body body: PayoutAccountsBankLetterRequest): Response<ResponseBody>
}
