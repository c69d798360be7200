/*
 * Ties each owner role to its wire string, and the class-level annotation makes the nested
 * Serializer handle this enum's JSON.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycOwnerRole.Serializer::class)
enum class KycOwnerRole(val wire: String) {
    /** 'owner' */
    Owner("owner"),
    /** 'partner' */
    Partner("partner"),
    /** 'director' */
    Director("director"),
    /** 'controls_no_shares' */
    ControlsNoShares("controls_no_shares"),
    /** Forward-compat fallback for unknown wire values. */
    Unknown("");

    /**
     * entries includes Unknown, so its empty wire string is among the values passed here alongside
     * the fallback.
     */
    object Serializer : WireEnumSerializer<KycOwnerRole>(
        name = "KycOwnerRole",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
