/*
 * Holds one payment link decoded from JSON, with amountMinor read through AmountMinorSerializer
 * and description defaulting to null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Timestamps stay raw strings; status and createdBy decode as nested serializable types.
 */
@Serializable
data class PaymentLinksLink(
    @Serializable(AmountMinorSerializer::class) val amountMinor: Long,
    val code: String,
    val createdAt: String,
    val createdBy: PaymentLinksCreator,
    val currency: String,
    val description: String? = null,
    val expiresAt: String,
    val paymentLinkId: String,
    val singleUse: Boolean,
    val status: PaymentLinksStatus,
    val url: String,
)
