/*
 * Lists the help call-to-action codes, each carrying the snake_case string that stands for it when
 * serialized.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HelpCtaCode.Serializer::class)
enum class HelpCtaCode(val wire: String) {
    FindPaymentToRefund("find_payment_to_refund"),
    ContactSupport("contact_support"),
    OpenSettlements("open_settlements"),
    Unknown(""),
    ;
    /**
     * Built from every entry, the getter that reads each entry's wire string, and Unknown as the
     * last argument.
     */
    object Serializer : WireEnumSerializer<HelpCtaCode>("HelpCtaCode", HelpCtaCode.entries, { it.wire }, Unknown)
}
