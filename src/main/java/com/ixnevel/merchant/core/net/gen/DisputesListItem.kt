/*
 * Holds one dispute from a list as a serializable record, with amounts in minor units, its reason
 * and state, and optional timing and outcome fields.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Fields with null defaults may be absent from the input, but the others are required, so decoding
 * fails without them; timestamps stay unparsed strings.
 */
@Serializable
public data class DisputesListItem(
    @Serializable(with = AmountMinorSerializer::class)
    public val amountMinor: Long,
    public val cardMask: String,
    public val currency: String,
    public val daysLeft: Int? = null,
    public val decidedAt: String? = null,
    public val disputeId: String,
    public val dueAt: String? = null,
    public val evidenceSentAt: String? = null,
    public val expectedDecisionBy: String? = null,
    @Serializable(with = AmountMinorSerializer::class)
    public val heldMinor: Long,
    public val outcome: DisputesOutcome? = null,
    public val paymentId: String,
    public val reason: DisputesReason,
    public val state: DisputesState
)
