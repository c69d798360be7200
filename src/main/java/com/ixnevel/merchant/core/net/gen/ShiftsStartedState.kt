/*
 * Enum of shift-start states, each holding the wire string that WireEnumSerializer reads through
 * wireOf.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ShiftsStartedState.Serializer::class)
public enum class ShiftsStartedState(public val wire: String) {
    Open("open"),
    /**
     * Passed to the serializer as its unknown entry, separate from the real Open state.
     */
    Unknown("");

    public object Serializer : WireEnumSerializer<ShiftsStartedState>(
        name = "ShiftsStartedState",
        values = ShiftsStartedState.entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
