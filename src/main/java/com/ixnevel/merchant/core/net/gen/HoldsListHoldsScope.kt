/*
 * Maps the holds-list scope filter to its wire strings, then hands every entry, its wire string
 * and the Unknown default to WireEnumSerializer for conversion.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Which holds to include: "payments"
 * (payment-triggered holds only), "payouts" (payout
 * hold/release entries only), "all" (both).
 */
@Serializable(with = HoldsListHoldsScope.Serializer::class)
public enum class HoldsListHoldsScope(
    public val wire: String,
) {
    Payments("payments"),
    Payouts("payouts"),
    All("all"),

    /** Fallback for unrecognised wire values. */
    Unknown(""),
    ;

    /**
     * Built from entries and each entry's wire string, so a newly added constant reaches the
     * serializer with no change here.
     */
    internal object Serializer : WireEnumSerializer<HoldsListHoldsScope>(
        name = "HoldsListHoldsScope",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
