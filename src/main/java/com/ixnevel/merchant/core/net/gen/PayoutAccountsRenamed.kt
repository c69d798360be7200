/*
 * Serializable result that pairs a payout account's id with its nickname.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable public data class PayoutAccountsRenamed(
    public val nickname: String,
    public val payoutAccountId: String,
)
