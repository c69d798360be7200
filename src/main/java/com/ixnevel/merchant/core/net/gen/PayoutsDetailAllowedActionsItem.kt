/*
 * Lists actions a payout detail may allow, each carrying the wire string used when it is
 * serialized.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutsDetailAllowedActionsItem.Serializer::class)
enum class PayoutsDetailAllowedActionsItem(val wire: String) {
    Retry("retry"),
    CheckStatus("check_status"),
    Unknown("");
    /**
     * Reads each action's wire field for the mapping; Unknown is supplied separately from the
     * entry list.
     */
    object Serializer : WireEnumSerializer<PayoutsDetailAllowedActionsItem>("PayoutsDetailAllowedActionsItem", PayoutsDetailAllowedActionsItem.entries, { it.wire }, Unknown)
}
