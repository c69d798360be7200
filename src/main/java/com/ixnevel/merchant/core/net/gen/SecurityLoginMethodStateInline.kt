/*
 * Enumerates the states a login method can report, each bound to its wire string, with
 * WireEnumSerializer doing the matching.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Unknown values decode to [Unknown].
 */
@Serializable(with = SecurityLoginMethodStateInline.Serializer::class)
enum class SecurityLoginMethodStateInline(val wire: String) {
    On("on"),
    Connected("connected"),
    /**
     * The wire form is snake case, so it differs from the constant name.
     */
    NotConnected("not_connected"),
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<SecurityLoginMethodStateInline>(
        name = "SecurityLoginMethodStateInline",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
