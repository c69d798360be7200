/*
 * Ties each role to its wire token and serializes it through a shared wire-enum serializer, given
 * the entries, the token lambda and the fallback entry.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** The caller's role, keyed by its wire token; [Unknown] is the decode fallback. */
@Serializable(with = HomeRole.Serializer::class)
enum class HomeRole(val wire: String) {
    Owner("owner"),
    Manager("manager"),
    Cashier("cashier"),
    Unknown("");

    /**
     * A nested object, so the annotation on HomeRole can name it as the class's serializer.
     */
    object Serializer : WireEnumSerializer<HomeRole>(
        "HomeRole",
        entries,
        { it.wire },
        Unknown,
    )
}
