/*
 * Lists marketing-consent sources, each paired with a wire string, and serializes them through a
 * WireEnumSerializer built from every entry.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LegalMarketingConsentSource.Serializer::class)
enum class LegalMarketingConsentSource(val wire: String) {
    Signup("signup"),
    Settings("settings"),
    Invite("invite"),
    /**
     * Unknown has an empty wire string and is also passed separately to the serializer.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<LegalMarketingConsentSource>(
        "LegalMarketingConsentSource",
        LegalMarketingConsentSource.entries,
        { it.wire },
        Unknown,
    )
}
