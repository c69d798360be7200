package com.ixnevel.merchant.feature.receipts.receipt_view

import com.ixnevel.merchant.core.net.gen.PaymentDetailReceiptSent
import com.ixnevel.merchant.core.net.gen.ReceiptsDocument

/** Loaded receipt: the document plus its optional sent details. */
data class ReceiptView(
    val doc: ReceiptsDocument,
    val sent: PaymentDetailReceiptSent?,
)
