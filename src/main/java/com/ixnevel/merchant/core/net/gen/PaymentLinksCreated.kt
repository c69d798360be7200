/*
 * Serializable result pairing a created payment link with its message preview.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksCreated(
    val messagePreview: PaymentLinksMessagePreview,
    val paymentLink: PaymentLinksLink,
)
