/*
 * Role values that can be assigned to a member, carried in JSON as each entry's wire string.
 * Decoding goes through the shared enum serializer, with Unknown as the fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TeamAssignableRole.Serializer::class)
enum class TeamAssignableRole(val wire: String) {
    Manager("manager"),
    Cashier("cashier"),
    Unknown("");

    object Serializer : WireEnumSerializer<TeamAssignableRole>(
        "TeamAssignableRole",
        entries,
        { it.wire },
        Unknown,
    )
}
