/*
 * Lists support topics with the strings they use on the wire, for WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.Serializable

@Serializable(with = SupportTopic.Serializer::class)
enum class SupportTopic(val wire: String) {
    General("general"),
    Payment("payment"),
    Appeal("appeal"),
    Unknown("");

    /**
     * Passing entries covers any topic added above, and Unknown is handed over as the unknown
     * entry.
     */
    object Serializer : WireEnumSerializer<SupportTopic>(
        name = "SupportTopic",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
