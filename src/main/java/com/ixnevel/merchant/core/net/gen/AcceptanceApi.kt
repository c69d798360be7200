/*
 * Retrofit endpoint whose HTTP error statuses arrive inside the Response instead of being thrown.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * GET /v1/acceptance/context. The raw [ResponseBody] is returned so the caller decodes it itself.
 */
interface AcceptanceApi {
    /**
     * A null terminalId makes Retrofit leave the query parameter out.
     */
    @GET("v1/acceptance/context")
    suspend fun getContext(@Query("terminalId") terminalId: String?): Response<ResponseBody>
}
