/*
 * Implements telemetry ingestion by handing the encoded request body to the shared FakeCall under
 * the ingest operation and decoding a TelemetryIngested result, with no path parameters, query,
 * headers or idempotency key.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.TelemetryIngestRequest
import com.ixnevel.merchant.core.net.gen.TelemetryIngested
import com.ixnevel.merchant.core.repo.gen.TelemetryRepository
import com.ixnevel.merchant.fake.FakeCall

/** Telemetry fake for `telemetry`, served through [FakeCall]. */
class FakeTelemetryRepository(private val call: FakeCall) : TelemetryRepository {
  override suspend fun ingestEvents(body: TelemetryIngestRequest): ApiResult<TelemetryIngested> = call.json(Operations.telemetryIngestEvents, TelemetryIngested.serializer(), ) { apiJson.encodeToJsonElement(TelemetryIngestRequest.serializer(), body) }
}
