/*
 * Implements the recovery-case operations: opening a case with a keyed JSON body, reading a case's
 * status by id, and submitting a case with a keyed JSON body. Each method maps its arguments onto
 * FakeCall's positional slots for key, path, query, headers and body supplier. Slots a method does
 * not use are left empty or null.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RecoveryCaseStatus
import com.ixnevel.merchant.core.net.gen.RecoveryOpenRequest
import com.ixnevel.merchant.core.net.gen.RecoveryOpened
import com.ixnevel.merchant.core.net.gen.RecoverySubmitRequest
import com.ixnevel.merchant.core.net.gen.RecoverySubmitted
import com.ixnevel.merchant.core.repo.gen.RecoveryRepository
import com.ixnevel.merchant.fake.FakeCall

/** Fake [RecoveryRepository] that routes each operation through [FakeCall]. */
public class FakeRecoveryRepository(
    private val call: FakeCall,
) : RecoveryRepository {
    /**
     * A plain read in which only recoveryCaseId is set, with no key, header or body.
     */
    public override suspend fun getCase(recoveryCaseId: String): ApiResult<RecoveryCaseStatus> =
        call.json(
            Operations.recoveryGetCase,
            RecoveryCaseStatus.serializer(),
            null,
            mapOf("recoveryCaseId" to recoveryCaseId),
            emptyMap(),
            emptyMap(),
            null,
        )

    /**
     * Has no path parameters. The idempotency key is sent both as the key argument and as the
     * Idempotency-Key header.
     */
    public override suspend fun openCase(idempotencyKey: String, body: RecoveryOpenRequest): ApiResult<RecoveryOpened> =
        call.json(
            Operations.recoveryOpenCase,
            RecoveryOpened.serializer(),
            idempotencyKey,
            emptyMap(),
            emptyMap(),
            mapOf("Idempotency-Key" to idempotencyKey),
            { apiJson.encodeToJsonElement(RecoveryOpenRequest.serializer(), body) },
        )

    /**
     * Needs the case id in the path as well as the key and its header. The body is encoded through
     * apiJson only when the supplier runs.
     */
    public override suspend fun submitCase(recoveryCaseId: String, idempotencyKey: String, body: RecoverySubmitRequest): ApiResult<RecoverySubmitted> =
        call.json(
            Operations.recoverySubmitCase,
            RecoverySubmitted.serializer(),
            idempotencyKey,
            mapOf("recoveryCaseId" to recoveryCaseId),
            emptyMap(),
            mapOf("Idempotency-Key" to idempotencyKey),
            { apiJson.encodeToJsonElement(RecoverySubmitRequest.serializer(), body) },
        )
}
