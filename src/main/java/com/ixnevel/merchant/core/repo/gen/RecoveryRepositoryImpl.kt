/*
 * Turns RecoveryApi calls into ApiResult values. Each method passes ApiCall.json an operation tag
 * from Operations, the serializer for the response type, an idempotency key or null, and a lambda
 * that makes the actual API request.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RecoveryApi
import com.ixnevel.merchant.core.net.gen.RecoveryCaseStatus
import com.ixnevel.merchant.core.net.gen.RecoveryOpenRequest
import com.ixnevel.merchant.core.net.gen.RecoveryOpened
import com.ixnevel.merchant.core.net.gen.RecoverySubmitRequest
import com.ixnevel.merchant.core.net.gen.RecoverySubmitted

class RecoveryRepositoryImpl(
    private val api: RecoveryApi,
    private val call: ApiCall,
) : RecoveryRepository {

    /**
     * Reading a case sends no idempotency key, so the third argument is null.
     */
    override suspend fun getCase(recoveryCaseId: String): ApiResult<RecoveryCaseStatus> =
        call.json(Operations.recoveryGetCase, RecoveryCaseStatus.serializer(), null) {
            api.getCase(recoveryCaseId)
        }

    /**
     * The same idempotencyKey goes to call.json and into the request itself. Both must receive the
     * identical value.
     */
    override suspend fun openCase(idempotencyKey: String, body: RecoveryOpenRequest): ApiResult<RecoveryOpened> =
        call.json(Operations.recoveryOpenCase, RecoveryOpened.serializer(), idempotencyKey) {
            api.openCase(idempotencyKey, body)
        }

    /**
     * Submitting uses the same pattern as opening: one key is shared by the wrapper and the
     * request, along with the case id.
     */
    override suspend fun submitCase(recoveryCaseId: String, idempotencyKey: String, body: RecoverySubmitRequest): ApiResult<RecoverySubmitted> =
        call.json(Operations.recoverySubmitCase, RecoverySubmitted.serializer(), idempotencyKey) {
            api.submitCase(recoveryCaseId, idempotencyKey, body)
        }

}
