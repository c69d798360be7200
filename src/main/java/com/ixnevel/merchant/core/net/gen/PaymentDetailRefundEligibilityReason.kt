/*
 * Serializes the reasons a payment cannot be refunded as snake_case wire strings, using the same
 * WireEnumSerializer setup as the receipt channel enum.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Reason a payment is not eligible for a refund. */
@Serializable(with = PaymentDetailRefundEligibilityReason.Serializer::class)
enum class PaymentDetailRefundEligibilityReason(val wire: String) {
    Voided("voided"),
    Failed("failed"),
    PendingLink("pending_link"),
    FullyRefunded("fully_refunded"),
    Disputed("disputed"),
    OlderThanWindow("older_than_window"),
    RefundUnconfirmed("refund_unconfirmed"),
    Role("role"),
    /**
     * Unknown has an empty wire string and is the value passed to the serializer after the entries
     * and wire mapping.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<PaymentDetailRefundEligibilityReason>(
        "PaymentDetailRefundEligibilityReason", entries, { it.wire }, Unknown
    )
}
