/*
 * Serializable enum of device fee periods, each entry carrying its wire string, with a nested
 * Serializer that passes all entries, the wire mapping and Unknown to WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

// ── enum: FeesDeviceFeePeriod ──

@Serializable(with = FeesDeviceFeePeriod.Serializer::class)
enum class FeesDeviceFeePeriod(val wire: String) {
    Month("month"),
    Unknown("");

    object Serializer : WireEnumSerializer<FeesDeviceFeePeriod>(
        name = "FeesDeviceFeePeriod",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
