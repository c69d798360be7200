/*
 * Implements IdempotencyRepository by handing its single operation to the injected FakeCall,
 * together with the Operations descriptor, the response serializer and the request maps.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.IdempotencyOutcome
import com.ixnevel.merchant.core.net.gen.IdempotencyOutcomeRequest
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.IdempotencyRepository
import com.ixnevel.merchant.fake.FakeCall

/** Generated fake repository; every operation goes through [FakeCall]. */
class FakeIdempotencyRepository(private val call: FakeCall) : IdempotencyRepository {

  /**
   * The key is sent only as the idempotencyKey path value: the idempotencyKey argument is null and
   * no Idempotency-Key header is set. The body is supplied as a lambda that encodes it into a JSON
   * element with apiJson.
   */
  override suspend fun resolveMerchantOutcome(idempotencyKey: String, body: IdempotencyOutcomeRequest): ApiResult<IdempotencyOutcome> = call.json(
    op = Operations.idempotencyResolveMerchantOutcome,
    serializer = IdempotencyOutcome.serializer(),
    idempotencyKey = null,
    path = mapOf("idempotencyKey" to idempotencyKey),
    query = emptyMap(),
    headers = emptyMap(),
  ) { apiJson.encodeToJsonElement(IdempotencyOutcomeRequest.serializer(), body) }
}
