/*
 * Holds one owed-balance record as kotlinx.serialization data: fee shortfall, refund debt and
 * total in minor units, with debit attempts, recovery steps and pay-now details.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * The Long amounts use AmountMinorSerializer; nextRetryAt and reason default to null, so decoding
 * tolerates their absence.
 */
@Serializable
data class BalancesOwedDetail(
    val agreementClauseRef: String,
    val currency: String,
    val debitAttempts: List<BalancesDebitAttempt>,
    @Serializable(with = AmountMinorSerializer::class) val feeShortfallMinor: Long,
    val nextRetryAt: String? = null,
    val payNow: BalancesPayNow,
    val reason: BalancesOwedReason? = null,
    val recoveryPlan: List<BalancesRecoveryStep>,
    @Serializable(with = AmountMinorSerializer::class) val refundDebtMinor: Long,
    @Serializable(with = AmountMinorSerializer::class) val totalMinor: Long,
)
