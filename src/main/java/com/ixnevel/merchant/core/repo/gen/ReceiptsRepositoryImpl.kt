/*
 * Maps receipt operations onto ReceiptsApi through ApiCall. The PDF download uses call.redirect
 * and yields a RedirectLocation rather than a decoded body, while the other two decode JSON with a
 * serializer. Optional enum filters are sent in their wire form.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.ReceiptsApi
import com.ixnevel.merchant.core.net.gen.ReceiptsDocument
import com.ixnevel.merchant.core.net.gen.ReceiptsDocumentKind
import com.ixnevel.merchant.core.net.gen.ReceiptsLanguage
import com.ixnevel.merchant.core.net.gen.ReceiptsSendEnvelope
import com.ixnevel.merchant.core.net.gen.ReceiptsSendRequest
import com.ixnevel.merchant.core.net.gen.RedirectLocation

/** Concrete receipts repository backed by [ReceiptsApi]; one method per operation. */
class ReceiptsRepositoryImpl(
    private val api: ReceiptsApi,
    private val call: ApiCall,
) : ReceiptsRepository {

    /**
     * Overrides carry no defaults of their own, so Kotlin applies the interface's null defaults. A
     * null kind or lang stays null through ?.wire.
     */
    override suspend fun downloadReceiptPdf(paymentId: String, kind: ReceiptsDocumentKind?, cardAttemptId: String?, lang: ReceiptsLanguage?): ApiResult<RedirectLocation> =
        call.redirect(Operations.receiptsDownloadReceiptPdf, null) { api.downloadReceiptPdf(paymentId, kind?.wire, cardAttemptId, lang?.wire) }

    /**
     * Uses the same parameter mapping as the PDF download, but decodes the response as a
     * ReceiptsDocument.
     */
    override suspend fun getReceipt(paymentId: String, kind: ReceiptsDocumentKind?, cardAttemptId: String?, lang: ReceiptsLanguage?): ApiResult<ReceiptsDocument> =
        call.json(Operations.receiptsGetReceipt, ReceiptsDocument.serializer(), null) { api.getReceipt(paymentId, kind?.wire, cardAttemptId, lang?.wire) }

    /**
     * The idempotency key goes to both call.json and the API request.
     */
    override suspend fun sendReceipt(paymentId: String, idempotencyKey: String, body: ReceiptsSendRequest): ApiResult<ReceiptsSendEnvelope> =
        call.json(Operations.receiptsSendReceipt, ReceiptsSendEnvelope.serializer(), idempotencyKey) { api.sendReceipt(paymentId, idempotencyKey, body) }
}
