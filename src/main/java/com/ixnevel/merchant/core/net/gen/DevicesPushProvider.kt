/*
 * Each push provider carries its wire string, which the nested serializer reads through the wire
 * lambda.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DevicesPushProvider.Serializer::class)
enum class DevicesPushProvider(val wire: String) {
    Fcm("fcm"),
    /**
     * Unknown has an empty wire string and is the value handed to the serializer as unknown.
     */
    Unknown("");
    object Serializer : WireEnumSerializer<DevicesPushProvider>(
        name = "DevicesPushProvider",
        values = DevicesPushProvider.entries,
        wireOf = { it.wire },
        unknown = DevicesPushProvider.Unknown,
    )
}
