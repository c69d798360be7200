/*
 * Lists the channels a receipt can be sent through, each paired with its wire string, and hands
 * serialization to the shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ReceiptsChannel.Serializer::class)
enum class ReceiptsChannel(val wire: String) {
    Sms("sms"),
    Whatsapp("whatsapp"),
    Email("email"),
    Unknown(""),
    ;

    /** Passes every entry, its wire string and Unknown as the fallback. */
    object Serializer : WireEnumSerializer<ReceiptsChannel>(
        name = "ReceiptsChannel",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
