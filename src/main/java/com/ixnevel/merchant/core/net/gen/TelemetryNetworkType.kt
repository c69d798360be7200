/*
 * Enumerates network connection kinds, each tagged with the string used on the wire, and the
 * nested serializer maps by that string with Unknown passed as its fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TelemetryNetworkType.Serializer::class)
enum class TelemetryNetworkType(val wire: String) {
    Wifi("wifi"),
    V5g("5g"),
    V4g("4g"),
    V3g("3g"),
    V2g("2g"),
    None("none"),
    Other("other"),
    Unknown(""),
    ;

    /**
     * Built from entries, so any constant added above is in the list it is given.
     */
    object Serializer : WireEnumSerializer<TelemetryNetworkType>(
        name = "TelemetryNetworkType",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
