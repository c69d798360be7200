/*
 * Describes a payout rerouting: the masked original destination and a typed reason.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutsDetailRerouted(
    val fromDestinationMask: String,
    val reason: PayoutsDetailReroutedReason,
)
