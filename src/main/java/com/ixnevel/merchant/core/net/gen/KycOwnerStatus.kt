/*
 * Ties each owner verification status to its wire string; JSON reads and writes go through the
 * nested Serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycOwnerStatus.Serializer::class)
enum class KycOwnerStatus(val wire: String) {
    /** 'waiting' */
    Waiting("waiting"),
    /** 'verified' */
    Verified("verified"),
    /** 'expired' */
    Expired("expired"),
    /** Forward-compat fallback for unknown wire values. */
    Unknown("");

    /**
     * The same WireEnumSerializer setup as the role enum: every entry, the wire lookup, and
     * Unknown as fallback.
     */
    object Serializer : WireEnumSerializer<KycOwnerStatus>(
        name = "KycOwnerStatus",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
