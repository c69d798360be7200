package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Dispute endpoints.
 *
 */
interface DisputesApi {
    /**
     * Merchant accepts the dispute.
     *
     * @param disputeId Path parameter.
     * @param idempotencyKey Idempotency-Key header.
     * @param xStepUpToken X-Step-Up-Token header.
     */
    @POST("v1/disputes/{disputeId}/accept")
    @Suppress("kotlin:S6539")
    suspend fun acceptDispute(@retrofit2.http.Path("disputeId") disputeId: String, @retrofit2.http.Header("Idempotency-Key") idempotencyKey: String?, @retrofit2.http.Header("X-Step-Up-Token") xStepUpToken: String?): Response<ResponseBody>

    /**
     * Attach a file to the dispute as evidence.
     *
     * @param disputeId Path parameter.
     * @param idempotencyKey Idempotency-Key header.
     * @param body
     */
    @POST("v1/disputes/{disputeId}/evidence-items")
    @Suppress("kotlin:S6539")
    suspend fun addEvidenceItem(@retrofit2.http.Path("disputeId") disputeId: String, @retrofit2.http.Header("Idempotency-Key") idempotencyKey: String?, @retrofit2.http.Body body: DisputesAddEvidenceRequest): Response<ResponseBody>

    /**
     * Full detail of a dispute.
     *
     * @param disputeId Path parameter.
     */
    @GET("v1/disputes/{disputeId}")
    @Suppress("kotlin:S6539")
    suspend fun getDispute(@retrofit2.http.Path("disputeId") disputeId: String): Response<ResponseBody>

    /**
     * Cursor-paginated list.
     *
     * @param cursor Pagination cursor.
     * @param limit Page size.
     * @param state State filter, may be repeated.
     * @param shopId Optional shop (storefront) filter.
     */
    @GET("v1/disputes")
    @Suppress("kotlin:S6539")
    suspend fun listDisputes(@retrofit2.http.Query("cursor") cursor: String?, @retrofit2.http.Query("limit") limit: Int?, @retrofit2.http.Query("state") state: List<String>?, @retrofit2.http.Query("shopId") shopId: String?): Response<ResponseBody>

    /**
     * Remove an evidence item.
     *
     * @param disputeId Path parameter.
     * @param evidenceItemId Path parameter.
     */
    @DELETE("v1/disputes/{disputeId}/evidence-items/{evidenceItemId}")
    @Suppress("kotlin:S6539")
    suspend fun removeEvidenceItem(@retrofit2.http.Path("disputeId") disputeId: String, @retrofit2.http.Path("evidenceItemId") evidenceItemId: String): Response<ResponseBody>

    /**
     * Submit the merchant's response.
     *
     * @param disputeId Path parameter.
     * @param idempotencyKey Idempotency-Key header.
     * @param xStepUpToken X-Step-Up-Token header.
     * @param body
     */
    @POST("v1/disputes/{disputeId}/responses")
    @Suppress("kotlin:S6539")
    suspend fun submitDisputeResponse(@retrofit2.http.Path("disputeId") disputeId: String, @retrofit2.http.Header("Idempotency-Key") idempotencyKey: String?, @retrofit2.http.Header("X-Step-Up-Token") xStepUpToken: String?, @retrofit2.http.Body body: DisputesResponseRequest): Response<ResponseBody>
}
