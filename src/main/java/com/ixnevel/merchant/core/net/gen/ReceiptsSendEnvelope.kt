/*
 * Wraps a ReceiptsSend under the receiptSend key for kotlinx.serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ReceiptsSendEnvelope(
    val receiptSend: ReceiptsSend,
)
