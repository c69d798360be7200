/*
 * Delivery channel, sms or email, exchanged as its wire string. Unknown is handed to the shared
 * serializer as the fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TeamChannel.Serializer::class)
enum class TeamChannel(val wire: String) {
    Sms("sms"),
    Email("email"),
    Unknown("");

    object Serializer : WireEnumSerializer<TeamChannel>(
        "TeamChannel",
        entries,
        { it.wire },
        Unknown,
    )
}
