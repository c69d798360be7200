/*
 * Maps a closed shift's state to and from its wire string using a shared enum serializer, which
 * receives every entry, the wire lookup and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * State of a closed shift, serialized by its [wire] value.
 */
@Serializable(with = ShiftsClosedState.Serializer::class)
enum class ShiftsClosedState(val wire: String) {
    Closed("closed"),
    Unknown("");

    object Serializer : WireEnumSerializer<ShiftsClosedState>(
        "ShiftsClosedState",
        entries,
        { it.wire },
        Unknown,
    )
}
