/*
 * Implements the two Raast QR operations on a payment. Both are keyed by the paymentId path
 * parameter and are passed to FakeCall with their own response serializer.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RaastQrCheckReferenceRequest
import com.ixnevel.merchant.core.net.gen.RaastQrIssued
import com.ixnevel.merchant.core.net.gen.RaastQrReferenceCheck
import com.ixnevel.merchant.core.repo.gen.RaastQrRepository
import com.ixnevel.merchant.fake.FakeCall

/** Fake [RaastQrRepository] that routes each operation through [FakeCall]. */
public class FakeRaastQrRepository(
    private val call: FakeCall,
) : RaastQrRepository {
    /**
     * Sends a JSON body but no idempotency key or header, unlike issueQrCode. The body is encoded
     * through apiJson inside the supplier, only when that supplier runs.
     */
    public override suspend fun checkReference(paymentId: String, body: RaastQrCheckReferenceRequest): ApiResult<RaastQrReferenceCheck> =
        call.json(
            Operations.raastQrCheckReference,
            RaastQrReferenceCheck.serializer(),
            null,
            mapOf("paymentId" to paymentId),
            emptyMap(),
            emptyMap(),
            { apiJson.encodeToJsonElement(RaastQrCheckReferenceRequest.serializer(), body) },
        )

    /**
     * Carries no body. The idempotency key goes both into FakeCall's key argument and into the
     * Idempotency-Key header.
     */
    public override suspend fun issueQrCode(paymentId: String, idempotencyKey: String): ApiResult<RaastQrIssued> =
        call.json(
            Operations.raastQrIssueQrCode,
            RaastQrIssued.serializer(),
            idempotencyKey,
            mapOf("paymentId" to paymentId),
            emptyMap(),
            mapOf("Idempotency-Key" to idempotencyKey),
            null,
        )
}
