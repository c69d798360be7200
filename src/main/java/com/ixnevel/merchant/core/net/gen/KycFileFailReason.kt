/*
 * Lists the reasons a KYC file can fail, each entry carrying the wire string used when it is
 * serialized.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycFileFailReason.Serializer::class)
enum class KycFileFailReason(val wire: String) {
    TooLarge("too_large"),
    UnsupportedType("unsupported_type"),
    Unreadable("unreadable"),
    Malware("malware"),
    Unknown(""),
    ;

    /**
     * Custom serializer keyed on wire over all entries; Unknown is passed in as the fallback
     * entry.
     */
    object Serializer : WireEnumSerializer<KycFileFailReason>(
        name = "KycFileFailReason",
        values = KycFileFailReason.entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
