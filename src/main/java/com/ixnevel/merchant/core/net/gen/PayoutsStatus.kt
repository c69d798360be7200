/*
 * Pairs each payout status with its wire string and hands all entries to the shared wire-enum
 * serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutsStatus.Serializer::class)
enum class PayoutsStatus(val wire: String) {
    Pending("pending"),
    Processing("processing"),
    Sent("sent"),
    Completed("completed"),
    Returned("returned"),
    OnHold("on_hold"),
    /**
     * This constant carries the wire string "unknown", so it is distinct from the Unknown
     * fallback, whose wire is empty.
     */
    UnknownValue("unknown"),
    /** Fallback value handed to the serializer. */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<PayoutsStatus>("PayoutsStatus", PayoutsStatus.entries, { it.wire }, Unknown)
}
