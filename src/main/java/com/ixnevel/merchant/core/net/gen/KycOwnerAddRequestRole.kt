/*
 * Owner roles for the add-owner request, each paired with the string it is serialized as.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycOwnerAddRequestRole.Serializer::class)
enum class KycOwnerAddRequestRole(val wire: String) {
    Partner("partner"),
    Director("director"),
    ControlsNoShares("controls_no_shares"),
    Unknown("");

    /**
     * Builds the serializer from every entry and its wire string, supplying Unknown as the
     * fallback.
     */
    object Serializer : WireEnumSerializer<KycOwnerAddRequestRole>(
        name = "KycOwnerAddRequestRole",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
