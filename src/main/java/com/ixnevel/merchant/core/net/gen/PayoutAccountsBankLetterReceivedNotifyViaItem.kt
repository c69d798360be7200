/*
 * Lists notify-via channels, each carrying the wire string that WireEnumSerializer reads through
 * its key function.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsBankLetterReceivedNotifyViaItem.Serializer::class)
enum class PayoutAccountsBankLetterReceivedNotifyViaItem(val wire: String) {
    Sms("sms"),
    Email("email"),
    Unknown(""),
    ;
    /**
     * The serializer receives every entry, Unknown included, with wire as the key function and
     * Unknown as its last argument.
     */
    object Serializer : WireEnumSerializer<PayoutAccountsBankLetterReceivedNotifyViaItem>("PayoutAccountsBankLetterReceivedNotifyViaItem", entries, { it.wire }, Unknown)
}
