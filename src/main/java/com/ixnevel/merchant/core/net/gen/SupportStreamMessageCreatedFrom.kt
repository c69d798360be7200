/*
 * Names who sent a support-stream message (bot, agent or system) and serializes each sender by its
 * wire string through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.Serializable

@Serializable(with = SupportStreamMessageCreatedFrom.Serializer::class)
enum class SupportStreamMessageCreatedFrom(val wire: String) {
    Bot("bot"),
    Agent("agent"),
    System("system"),
    Unknown("");

    /**
     * Unknown is handed to the serializer as its unknown entry.
     */
    object Serializer : WireEnumSerializer<SupportStreamMessageCreatedFrom>(
        name = "SupportStreamMessageCreatedFrom",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
