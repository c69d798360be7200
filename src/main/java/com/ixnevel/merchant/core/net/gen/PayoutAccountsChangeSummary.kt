package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Summary of a payout-account change request. */
@Serializable
data class PayoutAccountsChangeSummary(
    val changeId: String,
    val coolingEndsAt: String? = null,
    val kind: PayoutAccountsChangeKind,
    val state: PayoutAccountsChangeState,
)
