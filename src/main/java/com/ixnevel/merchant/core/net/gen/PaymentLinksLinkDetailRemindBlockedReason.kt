/*
 * Enumerates reasons a reminder is blocked, each carrying its wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentLinksLinkDetailRemindBlockedReason.Serializer::class)
enum class PaymentLinksLinkDetailRemindBlockedReason(val wire: String) {
    NoKnownRecipient("no_known_recipient"),
    TooSoon("too_soon"),
    Ended("ended"),
    Paid("paid"),
    Unknown(""),
    ;

    /**
     * Receives all entries, a lambda giving each one's wire string, and Unknown as the final
     * argument.
     */
    object Serializer : WireEnumSerializer<PaymentLinksLinkDetailRemindBlockedReason>(
        "PaymentLinksLinkDetailRemindBlockedReason",
        entries,
        { it.wire },
        Unknown,
    )
}
