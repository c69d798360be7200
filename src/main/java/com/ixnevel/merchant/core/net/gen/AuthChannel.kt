/*
 * Defines the channel authentication messages go out on, serialized as its wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Authentication dispatch channel.
 */
@Serializable(with = AuthChannel.Serializer::class)
enum class AuthChannel(val wire: String) {
    Sms("sms"),
    Email("email"),
    /** Fallback for wire values not known to the client. */
    Unknown("");

    /**
     * Gives the shared serializer every entry, the wire lookup and Unknown as fallback.
     */
    object Serializer : WireEnumSerializer<AuthChannel>(
        "AuthChannel", entries, { it.wire }, Unknown,
    )
}
