/*
 * Holds reroute reasons; WalletLimit is the only named reason besides Unknown, and both serialize
 * through their wire strings.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutsDetailReroutedReason.Serializer::class)
enum class PayoutsDetailReroutedReason(val wire: String) {
    WalletLimit("wallet_limit"),
    Unknown("");
    /**
     * Built like the other wire enums here: a name, the entries, a wire mapping, then Unknown.
     */
    object Serializer : WireEnumSerializer<PayoutsDetailReroutedReason>("PayoutsDetailReroutedReason", PayoutsDetailReroutedReason.entries, { it.wire }, Unknown)
}
