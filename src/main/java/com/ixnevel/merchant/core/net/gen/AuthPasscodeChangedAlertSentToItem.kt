/*
 * Lists the channels a passcode-change alert can be sent to, each carried with its wire string and
 * converted through a shared enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthPasscodeChangedAlertSentToItem.Serializer::class)
enum class AuthPasscodeChangedAlertSentToItem(val wire: String) {
    Mobile("mobile"),
    Email("email"),
    /**
     * Passed to the serializer as its unknownFallback rather than naming a real channel.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<AuthPasscodeChangedAlertSentToItem>(
        name = "AuthPasscodeChangedAlertSentToItem",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
