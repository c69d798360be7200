/*
 * Converts payout hold reasons between wire strings and enum entries. Both the annotation and the
 * companion's serializer() lead to the nested Serializer object.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Reason the merchant's payouts are on hold.
 */
@Serializable(with = PayoutHoldReason.Serializer::class)
enum class PayoutHoldReason(val wire: String) {
    /** "device" */
    Device("device"),

    /** "reset" */
    Reset("reset"),

    /** "contact" */
    Contact("contact"),

    /** "account" */
    Account("account"),

    /** Fallback for any wire value not listed above. */
    Unknown("");

    /**
     * Because entries is passed whole and wireOf reads each wire field, a new reason only needs a
     * new entry.
     */
    object Serializer : WireEnumSerializer<PayoutHoldReason>(
        name = "PayoutHoldReason",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
