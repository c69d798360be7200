/*
 * Describes one attempted debit as a serializable record: the amount is read through
 * AmountMinorSerializer, and failureReason defaults to null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class BalancesDebitAttempt(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val attemptedAt: String,
    val debitAttemptId: String,
    val failureReason: String? = null,
    val status: BalancesDebitAttemptStatus,
)
