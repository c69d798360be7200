/*
 * Maps device session states to their wire strings through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DevicesSessionState.Serializer::class)
enum class DevicesSessionState(val wire: String) {
    Active("active"),
    SignedOut("signed_out"),
    Unknown(""),
    ;

    /**
     * Gets every entry including Unknown, reads each wire string through wireOf, and names Unknown
     * as the fallback.
     */
    object Serializer : WireEnumSerializer<DevicesSessionState>(
        name = "DevicesSessionState",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
