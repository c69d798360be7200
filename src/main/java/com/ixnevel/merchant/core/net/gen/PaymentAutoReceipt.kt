package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Receipt issued automatically for a payment. */
@Serializable
data class PaymentAutoReceipt(
    val channel: PaymentAutoReceiptChannel,
    /** Destination the receipt went to, already masked */
    val maskedDestination: String,
)
