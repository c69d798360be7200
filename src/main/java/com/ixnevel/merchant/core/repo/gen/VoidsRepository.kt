/*
 * Declares the void operations on payments: creating a void for a payment, reading one back and
 * resolving it. Create and resolve both require a non-null String idempotency key, and the read
 * takes none.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.VoidsCreateRequest
import com.ixnevel.merchant.core.net.gen.VoidsCreated
import com.ixnevel.merchant.core.net.gen.VoidsDetail
import com.ixnevel.merchant.core.net.gen.VoidsResolved

/**
 * Typed repository for the Voids API.
 * Every call returns an [ApiResult]; creating and resolving a void take a
 * caller-supplied [idempotencyKey].
 */
interface VoidsRepository {
  /** Creates a void for the payment identified by [paymentId]. */
  suspend fun createVoid(
    paymentId: String,
    idempotencyKey: String,
    body: VoidsCreateRequest,
  ): ApiResult<VoidsCreated>

  /**
   * Reads a single void by voidId, and unlike createVoid and resolveVoid it takes no idempotency
   * key.
   */
  suspend fun getVoid(voidId: String): ApiResult<VoidsDetail>

  /** Resolves the void identified by [voidId]. */
  suspend fun resolveVoid(voidId: String, idempotencyKey: String): ApiResult<VoidsResolved>
}
