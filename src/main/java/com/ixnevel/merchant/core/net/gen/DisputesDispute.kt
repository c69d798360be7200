package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Dispute detail.
 */
@Serializable
data class DisputesDispute(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val cardMask: String,
    val currency: String,
    @SerialName("daysLeft")
    val daysLeft: Int? = null,
    val disputeId: String,
    @SerialName("dueAt")
    val dueAt: String? = null,
    val evidenceItems: List<DisputesEvidenceItem>,
    val evidenceRequirements: List<DisputesEvidenceRequirement>,
    @SerialName("expectedDecisionBy")
    val expectedDecisionBy: String? = null,
    val fees: DisputesFees,
    val held: DisputesHeld,
    val liability: DisputesDisputeLiability? = null,
    val note: String? = null,
    val openedAt: String,
    val outcome: DisputesOutcome? = null,
    @SerialName("outcomeAt")
    val outcomeAt: String? = null,
    val paymentId: String,
    val reason: DisputesReason,
    @SerialName("requiredComplete")
    val requiredComplete: Boolean? = null,
    @SerialName("schemeReasonCode")
    val schemeReasonCode: String? = null,
    val state: DisputesState,
    @SerialName("submittedAt")
    val submittedAt: String? = null,
    val timeline: List<DisputesTimelineStep>,
)
