/*
 * One page of payout account summaries plus a nullable cursor string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutAccountsList(
    val items: List<PayoutAccountsAccountSummary>,
    val nextCursor: String?,
)
