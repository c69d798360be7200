package com.ixnevel.merchant.feature.settlements.balance_owed

import com.ixnevel.merchant.core.net.gen.BalancesOwedDetail
import com.ixnevel.merchant.core.net.gen.BalancesOwedPayment

/** The owed-balance detail with its payment, if there is one. */
data class OwedBoard(
    val detail: BalancesOwedDetail,
    val payment: BalancesOwedPayment?,
    val debitFailed: Boolean,
    val sample: Boolean,
)
