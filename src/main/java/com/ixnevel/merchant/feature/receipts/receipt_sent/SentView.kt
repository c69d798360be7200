/*
 * Holds the receipt-sent content; all fields are null in the minimal view.
 */
package com.ixnevel.merchant.feature.receipts.receipt_sent

import com.ixnevel.merchant.core.net.gen.ReceiptsSend

data class SentView(
    val send: ReceiptsSend?,
    val amountMinor: Long?,
    val paymentId: String?,
)
