/*
 * Holds one payout account's summary as a kotlinx.serialization model, decoded from or encoded to
 * network payloads.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * The four nullable fields default to null and may be absent in input; a missing non-default field
 * makes decoding throw.
 */
@Serializable
data class PayoutAccountsAccountSummary(
    val institution: String,
    val isBackup: Boolean,
    val isPrimary: Boolean,
    val kind: PayoutAccountsKind,
    val maskedNumber: String,
    val monthlyReceiveLimit: Money? = null,
    val nickname: String,
    val payoutAccountId: String,
    val payoutHoldUntil: String? = null,
    val pendingChange: PayoutAccountsPendingChange? = null,
    val status: PayoutAccountsStatus,
)
