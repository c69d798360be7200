/*
 * Sends telemetry ingest requests through the shared ApiCall wrapper. The wrapper gets the
 * operation id, the TelemetryIngested serializer and no idempotency key, and it runs the generated
 * TelemetryApi call inside the lambda it is given.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.TelemetryApi
import com.ixnevel.merchant.core.net.gen.TelemetryIngestRequest
import com.ixnevel.merchant.core.net.gen.TelemetryIngested

/** Implementation of [TelemetryRepository] backed by the generated [TelemetryApi] and [ApiCall]. */
internal class TelemetryRepositoryImpl(private val api: TelemetryApi, private val call: ApiCall) : TelemetryRepository {
  /**
   * The body goes to the API unchanged, and api.ingestEvents is reached only if call.json invokes
   * the trailing lambda.
   */
  override suspend fun ingestEvents(
    body: TelemetryIngestRequest,
  ): ApiResult<TelemetryIngested> = call.json(
    operationId = Operations.telemetryIngestEvents,
    serializer = TelemetryIngested.serializer(),
    idempotencyKey = null,
  ) { api.ingestEvents(body) }
}
