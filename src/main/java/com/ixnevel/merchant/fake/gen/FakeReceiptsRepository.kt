/*
 * Implements the receipt operations for a payment: a redirect for the PDF download, a JSON fetch
 * of the receipt, and a keyed send with a JSON body. The download and the fetch build the same
 * query map from the same three optional filters. A change to one filter's key or encoding should
 * therefore be made in both places.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.ReceiptsDocument
import com.ixnevel.merchant.core.net.gen.ReceiptsDocumentKind
import com.ixnevel.merchant.core.net.gen.ReceiptsLanguage
import com.ixnevel.merchant.core.net.gen.ReceiptsSendEnvelope
import com.ixnevel.merchant.core.net.gen.ReceiptsSendRequest
import com.ixnevel.merchant.core.net.gen.RedirectLocation
import com.ixnevel.merchant.core.repo.gen.ReceiptsRepository
import com.ixnevel.merchant.fake.FakeCall

/** Fake [ReceiptsRepository] that routes each operation through [FakeCall]. */
public class FakeReceiptsRepository(
    private val call: FakeCall,
) : ReceiptsRepository {
    /**
     * Uses FakeCall.redirect, which takes no serializer, and yields a RedirectLocation instead of
     * a decoded document.
     */
    public override suspend fun downloadReceiptPdf(
        paymentId: String,
        kind: ReceiptsDocumentKind?,
        cardAttemptId: String?,
        lang: ReceiptsLanguage?,
    ): ApiResult<RedirectLocation> =
        call.redirect(
            Operations.receiptsDownloadReceiptPdf,
            null,
            mapOf("paymentId" to paymentId),
            buildMap<String, List<String>> {
                // kind and lang are sent as their wire strings. Each absent filter is left out, so
                // three nulls give an empty query.
                if (kind != null) put("kind", listOf(kind.wire))
                if (cardAttemptId != null) put("cardAttemptId", listOf(cardAttemptId.toString()))
                if (lang != null) put("lang", listOf(lang.wire))
            },
            emptyMap(),
            null,
        )

    /**
     * Takes the same arguments as downloadReceiptPdf, but goes through FakeCall.json and is
     * decoded with the ReceiptsDocument serializer.
     */
    public override suspend fun getReceipt(
        paymentId: String,
        kind: ReceiptsDocumentKind?,
        cardAttemptId: String?,
        lang: ReceiptsLanguage?,
    ): ApiResult<ReceiptsDocument> =
        call.json(
            Operations.receiptsGetReceipt,
            ReceiptsDocument.serializer(),
            null,
            mapOf("paymentId" to paymentId),
            buildMap<String, List<String>> {
                if (kind != null) put("kind", listOf(kind.wire))
                if (cardAttemptId != null) put("cardAttemptId", listOf(cardAttemptId.toString()))
                if (lang != null) put("lang", listOf(lang.wire))
            },
            emptyMap(),
            null,
        )

    /**
     * Uses every slot: paymentId in the path, the idempotency key as both argument and header, and
     * a body that apiJson encodes when the supplier runs.
     */
    public override suspend fun sendReceipt(paymentId: String, idempotencyKey: String, body: ReceiptsSendRequest): ApiResult<ReceiptsSendEnvelope> =
        call.json(
            Operations.receiptsSendReceipt,
            ReceiptsSendEnvelope.serializer(),
            idempotencyKey,
            mapOf("paymentId" to paymentId),
            emptyMap(),
            mapOf("Idempotency-Key" to idempotencyKey),
            { apiJson.encodeToJsonElement(ReceiptsSendRequest.serializer(), body) },
        )
}
