/*
 * Maps actor roles to their wire strings for serialization, with Unknown passed to the shared
 * serializer as the fallback value.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityActivityItemActorRole.Serializer::class)
enum class SecurityActivityItemActorRole(val wire: String) {
    Owner("owner"),
    Manager("manager"),
    Cashier("cashier"),
    /** Forward-compatibility sentinel only. */
    Unknown("");

    /**
     * Builds the serializer from the enum's own entries and wire property, so a new role needs
     * only its string.
     */
    object Serializer : WireEnumSerializer<SecurityActivityItemActorRole>(
        name = "SecurityActivityItemActorRole",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
