/*
 * Enum of terminal states, each entry carrying the string that stands for it on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DevicesTerminalState.Serializer::class)
enum class DevicesTerminalState(val wire: String) {
    Active("active"),
    Stopped("stopped"),
    Unknown("");

    /**
     * The serializer is built from all entries and their wire strings, and Unknown, with an empty
     * wire string, is passed as its fallback.
     */
    object Serializer : WireEnumSerializer<DevicesTerminalState>(
        "DevicesTerminalState",
        entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
