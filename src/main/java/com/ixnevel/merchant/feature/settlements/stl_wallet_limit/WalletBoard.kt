package com.ixnevel.merchant.feature.settlements.stl_wallet_limit

import com.ixnevel.merchant.core.net.gen.Money
import com.ixnevel.merchant.core.net.gen.PayoutsDetail

/** State of the wallet-limit board for a payout; [limit] and [resetsOn] may be unknown. */
data class WalletBoard(
    val payout: PayoutsDetail,
    val outcome: WalletOutcome,
    val limit: Money?,
    val resetsOn: String?,
    val canAddBank: Boolean,
)
