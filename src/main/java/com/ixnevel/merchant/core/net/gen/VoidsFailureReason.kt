/*
 * Maps a void's failure-reason wire strings to enum constants; each constant stores its own wire
 * text.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

// Failure reason of a void; Unknown is the serializer's fallback.
@Serializable(with = VoidsFailureReason.Serializer::class)
enum class VoidsFailureReason(val wire: String) {
    CutoffPassed("cutoff_passed"), Rejected("rejected"), NotSent("not_sent"), Unknown("");
    /**
     * The class-level annotation points here, handing WireEnumSerializer all entries, the wire
     * accessor and the fallback constant.
     */
    object Serializer : WireEnumSerializer<VoidsFailureReason>("VoidsFailureReason", VoidsFailureReason.entries, { it.wire }, Unknown)
}
