/*
 * Holds the details of a single hold as a kotlinx.serialization data class, covering amount,
 * outcome, scope, requested items and any submission.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Properties without defaults are required, so decoding fails when one is missing, while defaulted
 * properties may be left out and become null; amountMinor goes through AmountMinorSerializer, and
 * expectedDecisionBy and submittedAt are kept as unparsed strings.
 */
@Serializable
public data class HoldsDetail(
    @Serializable(with = AmountMinorSerializer::class)
    public val amountMinor: Long? = null,
    public val canRespond: Boolean,
    public val caseRef: String? = null,
    public val currency: String,
    public val expectedDecisionBy: String? = null,
    public val holdId: String,
    public val outcome: HoldsOutcome,
    public val outcomeText: String? = null,
    public val reason: String? = null,
    public val releasedWithPayoutId: String? = null,
    public val requestedItems: List<HoldsRequestedItem>,
    public val scope: HoldsScope,
    public val submission: HoldsSubmission? = null,
    public val submittedAt: String? = null,
    public val trigger: HoldsDetailTrigger? = null,
    public val type: HoldsType,
)
