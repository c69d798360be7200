/*
 * Serializable payload pairing a payment link's identifier with its current status.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksSharedPaymentLink(
    val paymentLinkId: String,
    val status: PaymentLinksStatus,
)
