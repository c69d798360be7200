/*
 * Each balance stage carries its wire string, and the nested serializer object converts stages
 * through that string using the shared enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BalancesStage.Serializer::class)
enum class BalancesStage(val wire: String) {
    Expected("expected"),
    Sent("sent"),
    Paused("paused"),
    OnHold("on_hold"),
    AddAccount("add_account"),
    /**
     * None has its own wire value, distinct from Unknown's empty string.
     */
    None("none"),
    Unknown("");

    /**
     * Unknown is passed separately as the last argument.
     */
    object Serializer : WireEnumSerializer<BalancesStage>(
        "BalancesStage", entries, { it.wire }, Unknown)
}
