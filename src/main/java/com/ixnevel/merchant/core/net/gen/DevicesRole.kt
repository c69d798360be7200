/*
 * Maps device roles to their wire strings and serializes them through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DevicesRole.Serializer::class)
enum class DevicesRole(val wire: String) {
    Owner("owner"),
    Manager("manager"),
    Cashier("cashier"),
    /**
     * Has an empty wire string and is passed to the serializer below as its unknown fallback.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<DevicesRole>(
        name = "DevicesRole",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
