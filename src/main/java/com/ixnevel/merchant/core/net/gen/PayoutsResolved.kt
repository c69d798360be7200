/*
 * Wraps one resolved payout in a serializable object under a single payout field.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutsResolved(
    
    val payout: PayoutsResolvedPayout,
)
