/*
 * Review status enum whose constants carry wire strings; its serializer maps them through each
 * constant's wire value and is given Unknown as the fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycPeriodicReviewStatus.Serializer::class)
enum class KycPeriodicReviewStatus(val wire: String) {
    Open("open"),
    Overdue("overdue"),
    ChangesReported("changes_reported"),
    Done("done"),

    /** Unrecognized wire value — the forward-compat fallback. */
    Unknown(""),
    ;

    /**
     * Built from entries and the wire field, so a newly added constant is covered without editing
     * this serializer.
     */
    object Serializer : WireEnumSerializer<KycPeriodicReviewStatus>(
        name = "KycPeriodicReviewStatus",
        values = KycPeriodicReviewStatus.entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
