/*
 * Holds the reply to creating a payout account; only payoutAccountChange may be missing, and it
 * then defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutAccountsCreated(
    val checks: List<PayoutAccountsCheck>,
    val expectedWithin: String,
    val payoutAccountChange: PayoutAccountsChangeSummary? = null,
    val payoutAccountId: String,
    val status: PayoutAccountsCreatedStatus,
)
