/*
 * Declares one suspending call that submits a telemetry ingest request and returns its outcome
 * wrapped in ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.TelemetryIngestRequest
import com.ixnevel.merchant.core.net.gen.TelemetryIngested

interface TelemetryRepository {

    /** Sends client telemetry events. */
    suspend fun ingestEvents(
        body: TelemetryIngestRequest,
    ): ApiResult<TelemetryIngested>
}
