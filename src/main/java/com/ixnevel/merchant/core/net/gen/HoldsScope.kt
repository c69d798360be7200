/*
 * Enumerates the scopes a hold covers; the nested Serializer encodes each entry through the wire
 * lambda it passes to WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HoldsScope.Serializer::class)
enum class HoldsScope(val wire: String) {
    Payments("payments"),
    Payouts("payouts"),
    Both("both"),
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<HoldsScope>("HoldsScope", HoldsScope.entries, { it.wire }, Unknown)
}
