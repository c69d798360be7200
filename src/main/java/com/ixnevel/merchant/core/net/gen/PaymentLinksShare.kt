/*
 * Serializable share record pairing a channel with its delivery state; an absent maskedDestination
 * decodes as null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentLinksShare(
    val channel: PaymentLinksChannel,
    val delivery: PaymentLinksShareDelivery,
    val maskedDestination: String? = null,
    val sentAt: String,
)
