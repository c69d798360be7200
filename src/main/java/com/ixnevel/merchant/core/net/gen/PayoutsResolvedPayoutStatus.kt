/*
 * Maps payout statuses to wire strings, serialized by a shared serializer given each entry's wire
 * text.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutsResolvedPayoutStatus.Serializer::class)
public enum class PayoutsResolvedPayoutStatus(public val wire: String) {
    Sent("sent"),
    Completed("completed"),
    Returned("returned"),
    UnknownValue("unknown"),
    Unknown(""),
    ;

    /**
     * Receives Unknown, not UnknownValue, as its final argument.
     */
    public object Serializer : WireEnumSerializer<PayoutsResolvedPayoutStatus>("PayoutsResolvedPayoutStatus", entries, { it.wire }, Unknown)
}
