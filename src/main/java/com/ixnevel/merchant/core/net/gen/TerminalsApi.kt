/*
 * Declares suspending Retrofit POST calls that register a terminal, report a terminal's checks and
 * acknowledge tap education. Each call returns the raw Response<ResponseBody>, so callers check
 * the status and parse the body themselves.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit interface for terminal registration, terminal check reports and
 * the tap-education acknowledgement.
 */
interface TerminalsApi {
    /**
     * The Idempotency-Key header lets a retried registration send the same key as the first
     * attempt.
     */
    @POST("v1/terminals")
    suspend fun registerTerminal(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: TerminalsRegisterRequest,
    ): Response<ResponseBody>

    @POST("v1/terminals/{terminalId}/checks")
    suspend fun reportChecks(
        @Path("terminalId") terminalId: String,
        @Body body: TerminalsChecksRequest,
    ): Response<ResponseBody>

    @POST("v1/me/tap-education/acknowledge")
    suspend fun acknowledgeTapEducation(
        @Body body: TerminalsTapEducationRequest,
    ): Response<ResponseBody>
}
