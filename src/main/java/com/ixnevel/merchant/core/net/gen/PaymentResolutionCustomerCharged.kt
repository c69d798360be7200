/*
 * Enumerates whether the buyer was charged, each entry keyed by its wire string; the server's
 * literal "unknown" is UnknownValue, kept apart from the Unknown fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Whether the buyer was ultimately charged.
 *
 * Wire values: "yes", "no", "unknown".
 */
@Serializable(with = PaymentResolutionCustomerCharged.Serializer::class)
enum class PaymentResolutionCustomerCharged(val wire: String) {
    /** "yes" */
    Yes("yes"),

    /** "no" */
    No("no"),

    /** "unknown" */
    UnknownValue("unknown"),

    /** Fallback for wire values this client version doesn't know. */
    Unknown(""),
    /**
     * Kotlin requires this semicolon before the nested Serializer member.
     */
    ;

    object Serializer : WireEnumSerializer<PaymentResolutionCustomerCharged>(
        "PaymentResolutionCustomerCharged",
        entries,
        { it.wire },
        unknown = Unknown,
    )
}
