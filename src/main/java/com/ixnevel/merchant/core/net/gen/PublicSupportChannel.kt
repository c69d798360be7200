/*
 * Pairs each identity-code delivery channel with the string it has on the wire. The mapping is
 * wired into kotlinx.serialization through WireEnumSerializer, with Unknown passed as the fallback
 * entry.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.KSerializer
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

    companion object {
        /**
         * Returns the same Serializer object the annotation names, so either way of asking for
         * this enum's serializer gives the same one.
         */
        fun serializer(): KSerializer<PublicSupportChannel> = Serializer
    }

    object Serializer :
        WireEnumSerializer<PublicSupportChannel>(
            name = "PublicSupportChannel",
            values = entries,
            toWire = { it.wire },
            unknown = Unknown,
        )
}
