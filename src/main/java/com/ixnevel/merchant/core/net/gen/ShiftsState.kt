/*
 * Enum of shift states, open or closed, each holding the wire string that WireEnumSerializer reads
 * through wireOf.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ShiftsState.Serializer::class)
public enum class ShiftsState(public val wire: String) {
    Open("open"),
    Closed("closed"),
    /**
     * Passed to the serializer as its unknown entry, alongside the two real states.
     */
    Unknown("");

    public object Serializer : WireEnumSerializer<ShiftsState>(
        name = "ShiftsState",
        values = ShiftsState.entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
