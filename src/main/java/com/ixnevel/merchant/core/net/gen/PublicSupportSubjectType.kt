/*
 * Pairs each kind of claimed identity with its wire string. The mapping is wired into
 * kotlinx.serialization through WireEnumSerializer, with Unknown passed as the fallback entry.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Claimed identity type. */
@Serializable(with = PublicSupportSubjectType.Serializer::class)
enum class PublicSupportSubjectType(val wire: String) {
    MerchantUser("merchant_user"),
    Payer("payer"),

    /** Decodes to this when the API sends a value this build does not know. */
    Unknown(""),
    ;

    object Serializer :
        WireEnumSerializer<PublicSupportSubjectType>(
            name = "PublicSupportSubjectType",
            values = entries,
            wireOf = { it.wire },
            unknown = Unknown,
        )
}
