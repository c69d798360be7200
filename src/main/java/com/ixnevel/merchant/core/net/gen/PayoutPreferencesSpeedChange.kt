/*
 * Serializable speed change record: its id, tier, mdrBps, and dates held as strings for when it
 * takes effect, the first payout and the next allowed change.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutPreferencesSpeedChange(
    val effectiveAt: String,
    val firstPayoutOn: String,
    val mdrBps: Int,
    val nextChangeAllowedAt: String,
    val speedChangeId: String,
    val tierId: PayoutPreferencesTierId
)
