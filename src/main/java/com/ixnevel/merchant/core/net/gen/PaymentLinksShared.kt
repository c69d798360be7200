/*
 * Serializable model pairing a payment link with its share, where both fields are required.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksShared(
    val paymentLink: PaymentLinksSharedPaymentLink,
    val share: PaymentLinksShare,
)
