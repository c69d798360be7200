/*
 * Implements the voids repository over the shared FakeCall, each method naming its Operations
 * entry and the serializer for its typed result. A void is created against a payment id and then
 * read or resolved by its own void id. Create and resolve both send the idempotency key as an
 * argument and as an Idempotency-Key header.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.VoidsCreateRequest
import com.ixnevel.merchant.core.net.gen.VoidsCreated
import com.ixnevel.merchant.core.net.gen.VoidsDetail
import com.ixnevel.merchant.core.net.gen.VoidsResolved
import com.ixnevel.merchant.core.repo.gen.VoidsRepository
import com.ixnevel.merchant.fake.FakeCall

/** Voids fake for `voids`, served through [FakeCall]. */
class FakeVoidsRepository(private val call: FakeCall) : VoidsRepository {
  override suspend fun createVoid(paymentId: String, idempotencyKey: String, body: VoidsCreateRequest): ApiResult<VoidsCreated> = call.json(Operations.voidsCreateVoid, VoidsCreated.serializer(), idempotencyKey = idempotencyKey, path = mapOf("paymentId" to paymentId), headers = buildMap { put("Idempotency-Key", idempotencyKey) }) { apiJson.encodeToJsonElement(VoidsCreateRequest.serializer(), body) }
  override suspend fun getVoid(voidId: String): ApiResult<VoidsDetail> = call.json(Operations.voidsGetVoid, VoidsDetail.serializer(), path = mapOf("voidId" to voidId))
  /**
   * Resolving sends no body, only the void id in the path and the idempotency key.
   */
  override suspend fun resolveVoid(voidId: String, idempotencyKey: String): ApiResult<VoidsResolved> = call.json(Operations.voidsResolveVoid, VoidsResolved.serializer(), idempotencyKey = idempotencyKey, path = mapOf("voidId" to voidId), headers = buildMap { put("Idempotency-Key", idempotencyKey) })
}
