/*
 * Models an application's status as enum constants, each carrying its lowercase wire string, with
 * serialization handled by one WireEnumSerializer built from every entry.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycApplicationStatus.Serializer::class)
enum class KycApplicationStatus(val wire: String) {
    None("none"),
    Submitted("submitted"),
    Review("review"),
    Info("info"),
    Rejected("rejected"),
    Approved("approved"),
    Closed("closed"),
    /** Fallback the serializer uses for wire values not listed above. */
    Unknown("");
    /**
     * The serial name passed here is the enum's own name, and Unknown is handed over as the
     * fallback entry.
     */
    object Serializer : WireEnumSerializer<KycApplicationStatus>(
        "KycApplicationStatus",
        entries,
        { it.wire },
        Unknown,
    )
}
