/*
 * Complaint lifecycle states, each tied to a wire string and serialized through the shared
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ComplaintsState.Serializer::class)
enum class ComplaintsState(val wire: String) {
    Logged("logged"),
    InProgress("in_progress"),
    Answered("answered"),
    Escalated("escalated"),
    Resolved("resolved"),
    WithOmbudsman("with_ombudsman"),
    /**
     * Unknown is handed to the serializer below as its unknown value.
     */
    Unknown("");

    /**
     * Gets every entry, including Unknown, along with the wire field of each.
     */
    object Serializer : WireEnumSerializer<ComplaintsState>(
        name = "ComplaintsState",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
