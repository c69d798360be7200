/*
 * Each recovery step kind carries its wire string, and the nested serializer object hands the
 * entries and that wire mapping to the shared enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BalancesRecoveryStepStep.Serializer::class)
enum class BalancesRecoveryStepStep(val wire: String) {
    NextPayout("next_payout"),
    BankDebit("bank_debit"),
    FutureSales("future_sales"),
    /**
     * Unknown's wire string is empty, unlike every real step.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<BalancesRecoveryStepStep>(
        "BalancesRecoveryStepStep", entries, { it.wire }, Unknown)
}
