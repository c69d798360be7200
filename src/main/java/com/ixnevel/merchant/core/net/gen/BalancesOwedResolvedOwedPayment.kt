/*
 * Serializable owed-payment record with timestamps kept as raw strings; decoding fails if any
 * field without a default is missing.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class BalancesOwedResolvedOwedPayment(
    val checkedAt: String,
    val currency: String,
    val nextCheckAt: String? = null,
    val owedPaymentId: String,
    @Serializable(AmountMinorSerializer::class)
    val refundDebtMinor: Long? = null,
    val state: BalancesOwedPaymentState
)
