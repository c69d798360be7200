/*
 * Lists who can send a support message, each kind paired with its wire string, and serializes them
 * through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** SupportMessage.from — merchant | agent | bot | system. */
@Serializable(with = SupportMessageFrom.Serializer::class)
enum class SupportMessageFrom(val wire: String) {
    Merchant("merchant"),
    Agent("agent"),
    Bot("bot"),
    System("system"),
    Unknown("");

    /**
     * Unknown, with an empty wire string, is the serializer's final argument.
     */
    object Serializer : WireEnumSerializer<SupportMessageFrom>(
        "SupportMessageFrom", SupportMessageFrom.entries, { it.wire }, Unknown)
}
