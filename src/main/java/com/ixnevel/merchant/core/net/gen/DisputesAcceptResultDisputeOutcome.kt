/*
 * Maps dispute outcome wire strings to enum constants through a shared serializer that matches
 * each constant's wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * The outcome of an accepted Dispute, as its wire string; unrecognised values decode to [Unknown].
 */
@Serializable(with = DisputesAcceptResultDisputeOutcome.Serializer::class)
enum class DisputesAcceptResultDisputeOutcome(val wire: String) {
    Accepted("accepted"),
    /**
     * Matches the literal wire string "unknown", which is kept apart from the fallback below.
     */
    UnknownValue("unknown"),
    Unknown("");
    /**
     * Unknown is handed over as the fallback constant for unrecognised strings.
     */
    object Serializer : WireEnumSerializer<DisputesAcceptResultDisputeOutcome>("DisputesAcceptResultDisputeOutcome", DisputesAcceptResultDisputeOutcome.entries, { it.wire }, Unknown)
}
