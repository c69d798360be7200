/*
 * Holds one currency's payment-page totals: payment and refund counts, plus net and taken amounts
 * in minor units read through AmountMinorSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class PaymentPageAggregates(
    val currency: String,
    val paymentCount: Int,
    val refundCount: Int,
    @Serializable(with = AmountMinorSerializer::class)
    val totalNetMinor: Long? = null,
    @Serializable(with = AmountMinorSerializer::class)
    val totalTakenMinor: Long? = null,
)
