/*
 * Roles a legal actor can hold, each tied to the lowercase string used on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LegalActorRole.Serializer::class)
enum class LegalActorRole(val wire: String) {
    Owner("owner"),
    Manager("manager"),
    Cashier("cashier"),

    // Fallback for unrecognised wire values.
    Unknown(""),
    ;

    /**
     * The class annotation routes serialization through this object, which receives all entries,
     * each entry's wire string and Unknown.
     */
    object Serializer : WireEnumSerializer<LegalActorRole>(
        name = "LegalActorRole",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
