/*
 * Serializable record of a sent payment link: timestamp, channel and optional destination.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksSent(
    val at: String,
    val channel: PaymentLinksChannel,
    val maskedDestination: String? = null,
)
