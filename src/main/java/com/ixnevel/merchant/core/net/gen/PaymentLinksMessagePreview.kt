/*
 * Serializable preview of a payment link message, carrying its amount, text and url.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Only description may be absent when decoding, and then it defaults to null.
 */
@Serializable
data class PaymentLinksMessagePreview(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val currency:    String,
    val description: String? = null,
    val expiresAt:   String,
    val language:    Language,
    val shopName:    String,
    val text:        String,
    val url:         String,
)
