/*
 * Session state of a deactivated device, carried on the wire as its `wire` string through
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DevicesDeactivatedSessionState.Serializer::class)
enum class DevicesDeactivatedSessionState(val wire: String) {
    SignedOut("signed_out"),
    /**
     * Unknown has an empty wire string and is also passed to the serializer.
     */
    Unknown("");

    /**
     * The serializer gets the serial name, every entry, the wire accessor and Unknown.
     */
    object Serializer : WireEnumSerializer<DevicesDeactivatedSessionState>(
        "DevicesDeactivatedSessionState",
        DevicesDeactivatedSessionState.entries,
        { it.wire },
        Unknown,
    )
}
