/*
 * Pairs each payout type with its wire string for the shared wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutsType.Serializer::class)
enum class PayoutsType(val wire: String) {
    Scheduled("scheduled"),
    EarlyRelease("early_release"),
    Threshold("threshold"),
    Final("final"),
    /** Fallback value handed to the serializer. */
    Unknown(""),
    ;

    /**
     * Gives the serializer the name "PayoutsType", every entry and the wire lambda.
     */
    object Serializer : WireEnumSerializer<PayoutsType>("PayoutsType", PayoutsType.entries, { it.wire }, Unknown)
}
