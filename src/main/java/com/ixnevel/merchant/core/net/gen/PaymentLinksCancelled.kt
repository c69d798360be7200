/*
 * Serializable wrapper whose single field carries the cancelled payment link's details.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksCancelled(
    val paymentLink: PaymentLinksCancelledPaymentLink,
)
