/*
 * Enum of balance labels, each carrying its wire string, serialized through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HomeBalanceLabel.Serializer::class)
enum class HomeBalanceLabel(val wire: String) {
    Available("available"),
    Balance("balance"),
    Unknown("");

    /**
     * The serializer gets every entry and the wire-string accessor, with Unknown given as the
     * fallback argument.
     */
    internal object Serializer :
        WireEnumSerializer<HomeBalanceLabel>("HomeBalanceLabel", HomeBalanceLabel.entries, { it.wire }, Unknown)
}
