package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * One row of the Home "recent payments" feed.
 *
 * [netMinor] and [settlementStatus] are optional and default to null
 * when absent from the payload.
 */
@Serializable
data class HomeRecentPayment(
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val at: String,
    val currency: String,
    val description: String,
    val method: PaymentMethod,
    @Serializable(with = AmountMinorSerializer::class) val netMinor: Long? = null,
    val paymentId: String,
    val settlementStatus: PaymentSettlementState? = null,
    val status: PaymentStatus,
)
