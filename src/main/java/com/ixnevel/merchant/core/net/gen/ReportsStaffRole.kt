/*
 * Staff roles go on the wire as their lowercase strings, with the shared wire-enum serializer
 * doing the conversion.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

// Staff role as sent on the wire; unrecognised values fall back to Unknown.
@Serializable(with = ReportsStaffRole.Serializer::class)
enum class ReportsStaffRole(val wire: String) {
    Owner("owner"),
    Manager("manager"),
    Cashier("cashier"),
    Unknown(""),
    ;

    /**
     * Since all entries are passed, a new role needs only its constant and wire string.
     */
    object Serializer : WireEnumSerializer<ReportsStaffRole>(
        "ReportsStaffRole",
        entries,
        { it.wire },
        Unknown,
    )
}
