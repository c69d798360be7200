/*
 * Enum of marketing channels carried as wire strings. The annotation makes kotlinx use the nested
 * Serializer, which looks up entries by their wire value.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LegalMarketingChannel.Serializer::class)
enum class LegalMarketingChannel(val wire: String) {
    Sms("sms"),
    Email("email"),
    Whatsapp("whatsapp"),
    /**
     * The wire value is snake case, unlike the entry name, so decoding depends on this string.
     */
    InApp("in_app"),
    Unknown(""),
    ;

    // Maps by wire value; values not listed fall back to Unknown.
    object Serializer : WireEnumSerializer<LegalMarketingChannel>(
        name = "LegalMarketingChannel",
        values = LegalMarketingChannel.entries,
        wireOf = { it.wire },
        unknown = LegalMarketingChannel.Unknown,
    )
}
