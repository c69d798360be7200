/*
 * Team roles, each tied to a string used on the wire, which the custom serializer maps to and
 * from.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TeamRole.Serializer::class)
enum class TeamRole(val wire: String) {
    Owner("owner"),
    Manager("manager"),
    Cashier("cashier"),
    Unknown("");

    /**
     * Unknown, with its empty wire string, is the serializer's fallback value.
     */
    object Serializer : WireEnumSerializer<TeamRole>(
        "TeamRole", TeamRole.entries, { it.wire }, Unknown,
    )
}
