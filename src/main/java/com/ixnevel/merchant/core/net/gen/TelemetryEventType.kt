/*
 * Telemetry event kinds, each carrying the string used on the wire, serialized through a shared
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TelemetryEventType.Serializer::class)
enum class TelemetryEventType(val wire: String) {
    PaymentNetwork("payment_network"),
    Heartbeat("heartbeat"),
    // Fallback for unrecognized wire values.
    Unknown(""),
    ;

    /**
     * The serializer name, every entry, the wire-string accessor and the default value are handed
     * to WireEnumSerializer.
     */
    object Serializer : WireEnumSerializer<TelemetryEventType>(
        "TelemetryEventType",
        entries,
        { it.wire },
        Unknown,
    )
}
