/*
 * Serializable record of a cancelled payout-account change; fallbackAccount defaults to null, so
 * decoding accepts input without it.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PayoutAccountsCancelled(
    val changeId: String,
    val fallbackAccount: PayoutAccountsChangeAccount? = null,
    val state: PayoutAccountsCancelledState,
)
