/*
 * Holds one complaint's decoded detail for kotlinx.serialization: close and escalate flags,
 * identifiers, state, string timestamps, route and timeline lists, plus optional escalation, final
 * response, subject and deadline.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Properties defaulting to null may be absent when decoding, while the others have no default and
 * must be present; timestamps stay unparsed strings.
 */
@Serializable
data class ComplaintsDetail(
    val canClose: Boolean,
    val canEscalate: Boolean,
    val category: com.ixnevel.merchant.core.net.gen.ComplaintsCategory,
    val complaintId: String,
    val complaintRef: String,
    val escalation: com.ixnevel.merchant.core.net.gen.ComplaintsEscalation? = null,
    val escalationRoute: List<com.ixnevel.merchant.core.net.gen.ComplaintsRouteStep>,
    val finalResponse: com.ixnevel.merchant.core.net.gen.ComplaintsFinalResponse? = null,
    val loggedAt: String,
    val mohtasibDeadline: String? = null,
    val replyBy: String,
    val state: com.ixnevel.merchant.core.net.gen.ComplaintsState,
    val subject: com.ixnevel.merchant.core.net.gen.ComplaintsSubject? = null,
    val timeline: List<com.ixnevel.merchant.core.net.gen.ComplaintsTimelineStep>,
    val title: String,
)
