/*
 * Lists the billing states a devices fee can be in, each paired with the string it uses on the
 * wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Billing state of the devices fee. */
@Serializable(with = DevicesFeeBilling.Serializer::class)
enum class DevicesFeeBilling(val wire: String) {
    Active("active"),
    StopsNextPeriod("stops_next_period"),
    Unknown("");

    /**
     * Hands WireEnumSerializer every entry, maps each one to its wire string, and names Unknown as
     * the fallback.
     */
    object Serializer : WireEnumSerializer<DevicesFeeBilling>(
        name = "DevicesFeeBilling",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
