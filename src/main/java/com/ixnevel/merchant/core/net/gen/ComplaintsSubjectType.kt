/*
 * Lists what a complaint can concern, each with its wire string, and routes its encoding through a
 * shared serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.Serializable

/** Complaint-subject type, serialized by its [wire] value. */
@Serializable(with = ComplaintsSubjectType.Serializer::class)
enum class ComplaintsSubjectType(val wire: String) {
    Payment("payment"),
    Payout("payout"),
    Refund("refund"),
    None("none"),
    /** Fallback for unrecognised wire values. */
    Unknown(""),
    ;

    /**
     * Passing entries means a newly added constant is picked up here without edits.
     */
    object Serializer : WireEnumSerializer<ComplaintsSubjectType>(
        "ComplaintsSubjectType",
        ComplaintsSubjectType.entries,
        ComplaintsSubjectType::wire,
        Unknown,
    )
}
