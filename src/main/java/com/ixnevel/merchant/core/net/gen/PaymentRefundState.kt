/*
 * Ties each payment refund state to its wire string, so serialization uses that text rather than
 * the enum name.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** @prop none No refund against this payment. */
@Serializable(with = PaymentRefundState.Serializer::class)
enum class PaymentRefundState(val wire: String) {
    None("none"),
    PartlyRefunded("partly_refunded"),
    Refunded("refunded"),
    /** Forward-compatible fallback for unknown wire values. */
    Unknown(""),
    ;

    /**
     * Gives the shared serializer every entry, each entry's wire string, and Unknown as the
     * fallback.
     */
    object Serializer : WireEnumSerializer<PaymentRefundState>(
        name = "PaymentRefundState",
        values = PaymentRefundState.entries,
        wireOf = { v -> v.wire },
        unknown = Unknown,
    )
}
