/*
 * Serializes receipt delivery channels as their lowercase wire strings through the shared
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Channel a receipt was delivered via. */
@Serializable(with = PaymentDetailReceiptSentChannel.Serializer::class)
enum class PaymentDetailReceiptSentChannel(val wire: String) {
    Sms("sms"),
    Email("email"),
    /**
     * Unknown carries an empty wire string and is handed to the serializer as its final argument.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<PaymentDetailReceiptSentChannel>(
        "PaymentDetailReceiptSentChannel", entries, { it.wire }, Unknown
    )
}
