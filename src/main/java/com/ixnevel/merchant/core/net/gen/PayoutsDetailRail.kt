/*
 * Lists payout rails with their wire strings, encoded and decoded through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutsDetailRail.Serializer::class)
enum class PayoutsDetailRail(val wire: String) {
    Raast("raast"),
    Ibft("ibft"),
    Wallet("wallet"),
    Unknown("");
    /**
     * Unknown is handed to the serializer in addition to the full entry list.
     */
    object Serializer : WireEnumSerializer<PayoutsDetailRail>("PayoutsDetailRail", PayoutsDetailRail.entries, { it.wire }, Unknown)
}
