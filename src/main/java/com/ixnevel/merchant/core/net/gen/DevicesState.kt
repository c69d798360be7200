/*
 * Enum of device states serialized by their wire strings: active, signed out, deactivated and
 * removed.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DevicesState.Serializer::class)
enum class DevicesState(val wire: String) {
    Active("active"),
    SignedOut("signed_out"),
    Deactivated("deactivated"),
    Removed("removed"),
    Unknown(""),
    ;
    /**
     * Unknown is passed last, after the full entries list and the wire getter.
     */
    object Serializer : WireEnumSerializer<DevicesState>("DevicesState", DevicesState.entries, { it.wire }, DevicesState.Unknown)
}
