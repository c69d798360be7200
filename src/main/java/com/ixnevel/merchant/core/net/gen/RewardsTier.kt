/*
 * Rewards tier enum whose JSON form is each entry's wire string, encoded and decoded through
 * WireEnumSerializer with Unknown passed last.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RewardsTier.Serializer::class)
enum class RewardsTier(val wire: String) {
    Silver("silver"),
    Gold("gold"),
    Unknown("");

    object Serializer : WireEnumSerializer<RewardsTier>("RewardsTier",
        entries, { it.wire }, Unknown)
}
