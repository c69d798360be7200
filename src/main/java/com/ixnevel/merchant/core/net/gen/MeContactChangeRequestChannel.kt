/*
 * Lists the contact channels a change request can target, and each constant holds its serialized
 * wire string.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Which contact dimension is changing.
 */
@Serializable(with = MeContactChangeRequestChannel.Serializer::class)
enum class MeContactChangeRequestChannel(val wire: String) {
    Mobile("mobile"),
    Email("email"),
    Unknown("");
    /**
     * Passes every entry, the wire-string lookup and Unknown to WireEnumSerializer.
     */
    object Serializer : com.ixnevel.merchant.core.net.WireEnumSerializer<MeContactChangeRequestChannel>(
        "MeContactChangeRequestChannel", entries, { it.wire }, Unknown
    )
}
