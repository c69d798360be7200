/*
 * Lifecycle state of a deactivated device, written and read as its `wire` string through
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DevicesDeactivatedState.Serializer::class)
enum class DevicesDeactivatedState(val wire: String) {
    Deactivated("deactivated"),
    /**
     * Unknown's wire text is empty, so it differs from "deactivated".
     */
    Unknown("");

    /**
     * Serial name, all entries, the `wire` lookup and Unknown configure the serializer.
     */
    object Serializer : WireEnumSerializer<DevicesDeactivatedState>(
        "DevicesDeactivatedState",
        DevicesDeactivatedState.entries,
        { it.wire },
        Unknown,
    )
}
