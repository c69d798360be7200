/*
 * Describes a sent receipt; its four fields have no defaults, so decoding needs all.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailReceiptSent(
    val auto: Boolean,
    val channel: PaymentDetailReceiptSentChannel,
    val language: Language,
    val maskedDestination: String,
)
