/*
 * Names each payment-link attempt category by its snake_case wire string, and sends any string not
 * listed to Unknown through the shared wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Category of a payment-link attempt, serialized by its wire value.
 */
@Serializable(with = PaymentLinksAttemptCategory.Serializer::class)
enum class PaymentLinksAttemptCategory(val wire: String) {
    Declined("declined"),
    InsufficientFunds("insufficient_funds"),
    Timeout("timeout"),
    CancelledByCustomer("cancelled_by_customer"),
    LinkAlreadyPaid("link_already_paid"),
    Other("other"),
    /** Fallback for any wire value not listed above. */
    Unknown("");

    /**
     * The whole entries list is passed, Unknown included, so a constant added above is picked up
     * without changing this object.
     */
    object Serializer : WireEnumSerializer<PaymentLinksAttemptCategory>(
        name = "PaymentLinksAttemptCategory",
        values = PaymentLinksAttemptCategory.entries,
        wireOf = PaymentLinksAttemptCategory::wire,
        unknown = Unknown,
    )
}
