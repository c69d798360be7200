/*
 * Enumerates liveness purposes, each paired with the wire string it is written as, and serializes
 * them through a shared wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable(with = com.ixnevel.merchant.core.net.gen.KycLivenessPurpose.Serializer::class)
enum class KycLivenessPurpose(val wire: String) {
    Kyc("kyc"),
    CoOwner("co_owner"),
    Recovery("recovery"),
    Unlock("unlock"),
    Unknown(""),
    ;

    /**
     * Gives the serializer every entry, a mapping to each wire string, and Unknown as its unknown
     * value.
     */
    object Serializer : com.ixnevel.merchant.core.net.WireEnumSerializer<com.ixnevel.merchant.core.net.gen.KycLivenessPurpose>(
        name = "KycLivenessPurpose",
        values = com.ixnevel.merchant.core.net.gen.KycLivenessPurpose.entries,
        wireOf = { it.wire },
        unknown = com.ixnevel.merchant.core.net.gen.KycLivenessPurpose.Unknown,
    )
}
