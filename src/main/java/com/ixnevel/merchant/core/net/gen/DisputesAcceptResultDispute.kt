package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * A public view of a Dispute: money and lifecycle state, plus the `outcome` and the optional time it was reached (`outcomeAt`).
 */
@Serializable
data class DisputesAcceptResultDispute(
    val currency: String,
    val disputeId: String,
    @Serializable(with = AmountMinorSerializer::class)
    val feeMinor: Long,
    val outcome: DisputesAcceptResultDisputeOutcome,
    val outcomeAt: String? = null,
    val state: DisputesState
)
