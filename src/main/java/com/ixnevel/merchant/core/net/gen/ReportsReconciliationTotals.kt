/*
 * Carries one currency's reconciliation totals: fees, holds, payments, payouts and refunds. Each
 * is a Long in minor units, read and written through AmountMinorSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ReportsReconciliationTotals(
    val currency: String,
    @Serializable(with = com.ixnevel.merchant.core.net.AmountMinorSerializer::class) val feesMinor: Long,
    @Serializable(with = com.ixnevel.merchant.core.net.AmountMinorSerializer::class) val holdsMinor: Long,
    @Serializable(with = com.ixnevel.merchant.core.net.AmountMinorSerializer::class) val paymentsMinor: Long,
    @Serializable(with = com.ixnevel.merchant.core.net.AmountMinorSerializer::class) val payoutsMinor: Long,
    @Serializable(with = com.ixnevel.merchant.core.net.AmountMinorSerializer::class) val refundsMinor: Long,
)
