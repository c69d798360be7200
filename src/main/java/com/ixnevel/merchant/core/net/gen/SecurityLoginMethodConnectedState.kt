/*
 * Pairs each state tag with its wire string and hands that mapping to WireEnumSerializer, which
 * then decodes and encodes the enum.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * The `state` tag of a connected login method. Unknown values decode to [Unknown].
 */
@Serializable(with = SecurityLoginMethodConnectedState.Serializer::class)
enum class SecurityLoginMethodConnectedState(val wire: String) {
    Connected("connected"),
    Unknown(""),
    ;

    /**
     * Passing entries means every constant, Unknown included, is matched through its wire string.
     */
    object Serializer : WireEnumSerializer<SecurityLoginMethodConnectedState>(
        name = "SecurityLoginMethodConnectedState",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
