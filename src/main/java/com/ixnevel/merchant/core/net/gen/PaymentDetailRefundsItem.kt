package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * One refund against this payment.
 */
@Serializable
data class PaymentDetailRefundsItem(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val createdAt: String,
    val refundId: String,
    val status: String,
)
