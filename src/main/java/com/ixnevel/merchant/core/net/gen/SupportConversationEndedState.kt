/*
 * Ties each conversation state to its wire string and hands them to the shared wire enum
 * serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SupportConversationEndedState.Serializer::class)
enum class SupportConversationEndedState(val wire: String) {
    Ended("ended"),
    Unknown("");

    /**
     * Receives every entry, each entry's wire text, and Unknown as the final argument.
     */
    object Serializer : WireEnumSerializer<SupportConversationEndedState>(
        "SupportConversationEndedState",
        SupportConversationEndedState.entries,
        { it.wire },
        Unknown,
    )
}
