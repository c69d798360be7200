/*
 * Lists the roles a bound user can hold, each tagged with its wire string, and the nested
 * serializer maps by that string with Unknown passed as its fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TerminalsBoundUserRole.Serializer::class)
enum class TerminalsBoundUserRole(val wire: String) {
    Owner("owner"),
    Manager("manager"),
    Cashier("cashier"),
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<TerminalsBoundUserRole>(
        name = "TerminalsBoundUserRole",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
