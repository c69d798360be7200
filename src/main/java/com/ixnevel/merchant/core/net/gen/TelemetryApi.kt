/*
 * Retrofit interface for posting telemetry events to the server.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface TelemetryApi {
    /**
     * The raw Response means HTTP errors come back as status codes rather than exceptions.
     */
    @POST("v1/telemetry-events")
    /**
     * Ingest telemetry events.
     */
    suspend fun ingestEvents(@Body body: TelemetryIngestRequest): Response<ResponseBody>
}
