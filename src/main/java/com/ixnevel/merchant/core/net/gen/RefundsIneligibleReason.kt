/*
 * Reasons a refund is ineligible; each entry carries the snake_case string used on the wire
 * instead of its Kotlin name.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RefundsIneligibleReason.Serializer::class)
enum class RefundsIneligibleReason(val wire: String) {
    AmountExceedsRemaining("amount_exceeds_remaining"),
    FullyRefunded("fully_refunded"),
    Disputed("disputed"),
    Voided("voided"),
    PaymentFailed("payment_failed"),
    LinkUnpaid("link_unpaid"),
    WindowPassed("window_passed"),
    UnconfirmedRefund("unconfirmed_refund"),
    Unknown("");

    /**
     * A new reason needs only a new entry, since entries passed here always lists it.
     */
    object Serializer : WireEnumSerializer<RefundsIneligibleReason>("RefundsIneligibleReason", entries, { it.wire }, Unknown)
}
