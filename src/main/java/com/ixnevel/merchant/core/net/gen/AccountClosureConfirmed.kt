/*
 * Serializable closure confirmation carrying the final payout, the late-dispute window in days and
 * the closure state.
 */
package com.ixnevel.merchant.core.net.gen

@kotlinx.serialization.Serializable
data class AccountClosureConfirmed(
    val closureId: String,
    val finalPayout: AccountFinalPayout,
    val lateDisputeWindowDays: Int,
    val state: AccountClosureConfirmedState,
)
