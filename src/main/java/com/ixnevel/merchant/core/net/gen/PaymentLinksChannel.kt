/*
 * Maps each channel to its wire string, so JSON uses those strings rather than the enum constant
 * names.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** How a payment link was delivered or shared. */
@Serializable(with = PaymentLinksChannel.Serializer::class)
enum class PaymentLinksChannel(val wire: String) {
    Whatsapp("whatsapp"),
    Sms("sms"),
    Email("email"),
    Copy("copy"),
    DeviceShare("device_share"),
    Unknown(""),
    ;
    /**
     * Built from all entries, reading each entry's wire string, with Unknown passed as the last
     * argument.
     */
    object Serializer : WireEnumSerializer<PaymentLinksChannel>(
        "PaymentLinksChannel", entries, { it.wire }, Unknown,
    )
}
