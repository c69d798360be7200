/*
 * Ties each dispute timeline step state to the string it is sent as on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DisputesTimelineStepState.Serializer::class)
enum class DisputesTimelineStepState(val wire: String) {
    Done("done"),
    Now("now"),
    Todo("todo"),
    Unknown("");

    /**
     * Serializes by the wire string, with every entry and Unknown passed in as arguments.
     */
    object Serializer : WireEnumSerializer<DisputesTimelineStepState>(
        "DisputesTimelineStepState",
        DisputesTimelineStepState.entries,
        DisputesTimelineStepState::wire,
        DisputesTimelineStepState.Unknown,
    )
}
