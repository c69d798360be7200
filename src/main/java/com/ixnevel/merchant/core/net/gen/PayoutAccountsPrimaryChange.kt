/*
 * Holds one payout account's change to primary status, along with its change summary.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Fields that default to null may be left out when decoding, and the rest are required.
 */
@Serializable
public data class PayoutAccountsPrimaryChange(
    val effectiveFrom: String? = null,
    val isPrimary: Boolean,
    val payoutAccountChange: PayoutAccountsChangeSummary,
    val payoutAccountId: String,
    val payoutHoldUntil: String? = null,
)
