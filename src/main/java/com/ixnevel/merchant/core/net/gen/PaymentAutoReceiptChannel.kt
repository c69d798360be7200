/*
 * Gives each automatic-receipt channel a wire string and serializes the enum by that string
 * through the shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentAutoReceiptChannel.Serializer::class)
enum class PaymentAutoReceiptChannel(val wire: String) {
    Sms("sms"),
    Email("email"),
    /** Fallback for unrecognised wire values */
    Unknown("");

    /**
     * Takes all entries with the wire getter, so a channel added above is covered without editing
     * this object.
     */
    object Serializer : WireEnumSerializer<PaymentAutoReceiptChannel>(
        "PaymentAutoReceiptChannel", entries, PaymentAutoReceiptChannel::wire, Unknown,
    )
}
