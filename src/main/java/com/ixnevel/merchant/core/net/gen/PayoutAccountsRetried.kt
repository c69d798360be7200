/*
 * Serializable result that reports a payout account id together with its attempt and its resulting
 * retried status.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable public data class PayoutAccountsRetried(
    public val attempt: PayoutAccountsAttempt,
    public val payoutAccountId: String,
    public val status: PayoutAccountsRetriedStatus,
)
