/*
 * Serializable receipt holder whose sent field defaults to null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailReceipt(
    val sent: PaymentDetailReceiptSent? = null,
)
