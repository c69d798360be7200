package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ReceiptsDocument
import com.ixnevel.merchant.core.net.gen.ReceiptsDocumentKind
import com.ixnevel.merchant.core.net.gen.ReceiptsLanguage
import com.ixnevel.merchant.core.net.gen.ReceiptsSendEnvelope
import com.ixnevel.merchant.core.net.gen.ReceiptsSendRequest
import com.ixnevel.merchant.core.net.gen.RedirectLocation

/** Repository for payment receipts. */
interface ReceiptsRepository {
    /** Resolves the redirect location of a payment's receipt PDF. */
    suspend fun downloadReceiptPdf(paymentId: String, kind: ReceiptsDocumentKind? = null, cardAttemptId: String? = null, lang: ReceiptsLanguage? = null): ApiResult<RedirectLocation>
    /** Returns the receipt document of a payment. */
    suspend fun getReceipt(paymentId: String, kind: ReceiptsDocumentKind? = null, cardAttemptId: String? = null, lang: ReceiptsLanguage? = null): ApiResult<ReceiptsDocument>

    /** Sends the receipt of a payment. Idempotency required. */
    suspend fun sendReceipt(paymentId: String, idempotencyKey: String, body: ReceiptsSendRequest): ApiResult<ReceiptsSendEnvelope>
}
