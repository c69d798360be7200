/*
 * Implements the void operations by handing each one to ApiCall.json with its Operations id and
 * result serializer, wrapping the generated VoidsApi call in a lambda. Create and resolve forward
 * their idempotencyKey to both the wrapper and the API, and getVoid passes null.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.VoidsApi
import com.ixnevel.merchant.core.net.gen.VoidsCreateRequest
import com.ixnevel.merchant.core.net.gen.VoidsCreated
import com.ixnevel.merchant.core.net.gen.VoidsDetail
import com.ixnevel.merchant.core.net.gen.VoidsResolved

/** Implementation of [VoidsRepository] backed by the generated [VoidsApi] and [ApiCall]. */
internal class VoidsRepositoryImpl(private val api: VoidsApi, private val call: ApiCall) : VoidsRepository {
  /**
   * paymentId reaches only the API call, while idempotencyKey is shared by the wrapper and the
   * request.
   */
  override suspend fun createVoid(
    paymentId: String,
    idempotencyKey: String,
    body: VoidsCreateRequest,
  ): ApiResult<VoidsCreated> = call.json(
    operationId = Operations.voidsCreateVoid,
    serializer = VoidsCreated.serializer(),
    idempotencyKey = idempotencyKey,
  ) { api.createVoid(paymentId, idempotencyKey, body) }

  /**
   * The read passes null as the idempotency key to the wrapper.
   */
  override suspend fun getVoid(voidId: String): ApiResult<VoidsDetail> = call.json(
    operationId = Operations.voidsGetVoid,
    serializer = VoidsDetail.serializer(),
    idempotencyKey = null,
  ) { api.getVoid(voidId) }

  /**
   * Resolving sends no body, and the key goes to the wrapper and, with voidId, to the API.
   */
  override suspend fun resolveVoid(voidId: String, idempotencyKey: String): ApiResult<VoidsResolved> = call.json(
    operationId = Operations.voidsResolveVoid,
    serializer = VoidsResolved.serializer(),
    idempotencyKey = idempotencyKey,
  ) { api.resolveVoid(voidId, idempotencyKey) }
}
