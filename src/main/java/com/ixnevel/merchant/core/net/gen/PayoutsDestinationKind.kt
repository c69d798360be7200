/*
 * Lists payout destination kinds with their wire strings, serialized through a shared wire-enum
 * serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutsDestinationKind.Serializer::class)
enum class PayoutsDestinationKind(val wire: String) {
    Iban("iban"),
    Wallet("wallet"),
    Raast("raast"),
    Unknown("");
    /**
     * Gets the entries, a mapping to each entry's wire string, and Unknown as its final argument.
     */
    object Serializer : WireEnumSerializer<PayoutsDestinationKind>("PayoutsDestinationKind", PayoutsDestinationKind.entries, { it.wire }, Unknown)
}
