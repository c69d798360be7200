/*
 * Lists destination kinds by their wire strings, and decodes through WireEnumSerializer so
 * unrecognised kinds land in Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BalancesDestinationKind.Serializer::class)
enum class BalancesDestinationKind(val wire: String) {
    Iban("iban"),
    Wallet("wallet"),
    Raast("raast"),
    /** Forward-compat / decode-failure bucket. See [WireEnumSerializer]. */
    Unknown("");

    /**
     * Passing entries keeps the serializer in step with every constant declared above.
     */
    object Serializer : WireEnumSerializer<BalancesDestinationKind>(
        name = "BalancesDestinationKind",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
