/*
 * Lists the change kinds a support-stream conversation update can report, each tied to the string
 * it uses on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.Serializable

@Serializable(with = SupportStreamConversationUpdatedChange.Serializer::class)
enum class SupportStreamConversationUpdatedChange(val wire: String) {
    Message("message"),
    HandoffRequested("handoff_requested"),
    TakenOver("taken_over"),
    ReturnedToBot("returned_to_bot"),
    Verified("verified"),
    Unknown("");

    /**
     * Passing entries covers every kind, including any added later, and Unknown goes to
     * WireEnumSerializer as its unknown entry.
     */
    object Serializer : WireEnumSerializer<SupportStreamConversationUpdatedChange>(
        name = "SupportStreamConversationUpdatedChange",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
