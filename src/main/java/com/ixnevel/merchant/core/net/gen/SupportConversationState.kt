/*
 * Lists the states of a support conversation (queued, live, ended) plus Unknown, and serializes
 * each one by its wire text.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SupportConversationState.Serializer::class)
enum class SupportConversationState(val wire: String) {
    Queued("queued"),
    Live("live"),
    Ended("ended"),
    Unknown(""),
    ;
    /**
     * Built the same way as the start-state serializer, but over all four entries here.
     */
    object Serializer : WireEnumSerializer<SupportConversationState>(
        "SupportConversationState",
        SupportConversationState.entries,
        { it.wire },
        SupportConversationState.Unknown,
    )
}
