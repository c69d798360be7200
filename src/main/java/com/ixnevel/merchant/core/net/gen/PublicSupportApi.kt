/*
 * Declares a Retrofit call that posts a support-conversation verification request under a
 * caller-supplied Idempotency-Key. It returns the raw response and leaves status checks and body
 * parsing to the caller.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface PublicSupportApi {
    /** Start verifying support-conversation access. */
    @POST("public/v1/conversation-verifications")
    suspend fun startConversationVerification(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: PublicSupportVerificationRequest,
    ): Response<ResponseBody>

}
