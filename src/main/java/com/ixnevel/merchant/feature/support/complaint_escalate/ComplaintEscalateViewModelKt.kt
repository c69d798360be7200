package com.ixnevel.merchant.feature.support.complaint_escalate

import com.ixnevel.merchant.core.net.gen.ComplaintsState

/** Complaint states that cannot be escalated. */
internal val CLOSED_OR_ESCALATED = setOf(
    ComplaintsState.Resolved,
    ComplaintsState.Escalated,
    ComplaintsState.WithOmbudsman,
)
