/*
 * Serializable payment details for a refund request, with the amount handled by a custom
 * minor-unit serializer rather than the default Long coding.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class RefundRequestsPayment(
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val createdAt: String,
    val paymentId: String,
    val sourceDisplay: String,
)
