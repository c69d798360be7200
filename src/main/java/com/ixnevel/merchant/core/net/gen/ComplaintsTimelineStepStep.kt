/*
 * Names the kinds of complaint-timeline step, each tied to its snake_case wire string, and routes
 * their encoding through the nested serializer object.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.Serializable

/** Complaint-timeline step, serialized by its [wire] value. */
@Serializable(with = ComplaintsTimelineStepStep.Serializer::class)
enum class ComplaintsTimelineStepStep(val wire: String) {
    Logged("logged"),
    SentToTeam("sent_to_team"),
    FinalResponse("final_response"),
    Escalated("escalated"),
    /** Fallback for unrecognised wire values. */
    Unknown(""),
    ;

    /**
     * Built from entries, so added constants need no edit here.
     */
    object Serializer : WireEnumSerializer<ComplaintsTimelineStepStep>(
        "ComplaintsTimelineStepStep",
        ComplaintsTimelineStepStep.entries,
        ComplaintsTimelineStepStep::wire,
        Unknown,
    )
}
