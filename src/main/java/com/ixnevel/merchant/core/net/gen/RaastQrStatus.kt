/*
 * Lists the states of an issued Raast QR code, each paired with its wire string, and hands
 * serialization to the shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RaastQrStatus.Serializer::class)
enum class RaastQrStatus(val wire: String) {
    Active("active"),
    Expired("expired"),
    Unknown(""),
    ;

    /** Passes every entry, its wire string and Unknown as the fallback. */
    object Serializer : WireEnumSerializer<RaastQrStatus>(
        name = "RaastQrStatus",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
