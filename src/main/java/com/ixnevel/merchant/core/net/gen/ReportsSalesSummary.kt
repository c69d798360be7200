package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

// Sales summary report: the per-method split plus sales and refunds totals for
// the period. Money amounts are integer minor units.
@Serializable
data class ReportsSalesSummary(
    @Serializable(with = AmountMinorSerializer::class) val averagePaymentMinor: Long,
    val byMethod: List<ReportsMethodShare>,
    val currency: String,
    val from: String,
    val isSample: Boolean,
    val paymentCount: Int,
    val period: ReportsPeriod,
    val refunds: ReportsRefundsTotal,
    @Serializable(with = AmountMinorSerializer::class) val salesMinor: Long,
    val successRateBps: Int,
    val to: String,
)
