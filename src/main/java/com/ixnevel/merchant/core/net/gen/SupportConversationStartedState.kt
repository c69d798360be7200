/*
 * Defines the state a support conversation reports when it starts, with a custom serializer that
 * matches each entry by its wire text.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SupportConversationStartedState.Serializer::class)
enum class SupportConversationStartedState(val wire: String) {
    Queued("queued"),
    Unknown(""),
    ;
    /**
     * Built from every entry, an accessor for each entry's wire string, and Unknown as the final
     * argument.
     */
    object Serializer : WireEnumSerializer<SupportConversationStartedState>(
        "SupportConversationStartedState",
        SupportConversationStartedState.entries,
        { it.wire },
        SupportConversationStartedState.Unknown,
    )
}
