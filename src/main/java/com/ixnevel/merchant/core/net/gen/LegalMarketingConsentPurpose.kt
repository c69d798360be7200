/*
 * Lists marketing consent purposes with their wire strings and binds them to a shared serializer,
 * passing the Unknown entry as its fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LegalMarketingConsentPurpose.Serializer::class)
public enum class LegalMarketingConsentPurpose(
    public val wire: String,
) {
    Marketing("marketing"),

    Unknown("");

    /**
     * The wireOf lambda gives each entry's wire property as its serialized string.
     */
    public object Serializer : WireEnumSerializer<LegalMarketingConsentPurpose>(
        name = "LegalMarketingConsentPurpose",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
