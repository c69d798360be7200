/*
 * Pairs each identity-code delivery channel with the string it has on the wire. The mapping is
 * wired into kotlinx.serialization through WireEnumSerializer, with Unknown passed as the fallback
 * entry.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Channel where the identity code is delivered. */
@Serializable(with = PublicSupportChannel.Serializer::class)
enum class PublicSupportChannel(val wire: String) {
    Sms("sms"),
    Email("email"),
    Whatsapp("whatsapp"),

    /** Decodes to this when the API sends a value this build does not know. */
    Unknown(""),
    ;

    object Serializer :
        WireEnumSerializer<PublicSupportChannel>(
            name = "PublicSupportChannel",
            values = entries,
            wireOf = { it.wire },
            unknown = Unknown,
        )
}
