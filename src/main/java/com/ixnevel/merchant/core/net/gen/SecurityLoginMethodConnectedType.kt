/*
 * Lists the login providers a connected method can have, each paired with the wire string that
 * WireEnumSerializer matches when decoding.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityLoginMethodConnectedType.Serializer::class)
enum class SecurityLoginMethodConnectedType(val wire: String) {
    Google("google"),
    Facebook("facebook"),
    Apple("apple"),

    /**
     * Unknown values decode to this sentinel.
     */
    Unknown(""),
    /**
     * The semicolon ends the constant list so that the nested Serializer object can follow it.
     */
    ;

    object Serializer : WireEnumSerializer<SecurityLoginMethodConnectedType>(
        name = "SecurityLoginMethodConnectedType",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
