/*
 * Maps payout stage strings to enum constants through the wire property, with Unknown handed to
 * the serializer as the fallback constant.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HomeNextPayoutStage.Serializer::class)
public enum class HomeNextPayoutStage(public val wire: String) {
    Expected("expected"),
    Sent("sent"),
    Paused("paused"),
    OnHold("on_hold"),
    AddAccount("add_account"),
    // Fallback for wire values not listed above.
    Unknown(""),
    ;

    /**
     * Built from entries with the wire lookup, so a new constant given a wire string is covered
     * without changing this object.
     */
    public object Serializer : WireEnumSerializer<HomeNextPayoutStage>(
        "HomeNextPayoutStage", entries, { it.wire }, Unknown,
    )
}
