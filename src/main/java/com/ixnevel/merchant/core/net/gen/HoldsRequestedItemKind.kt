/*
 * Requested hold item kinds, each tied to the string used for it on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HoldsRequestedItemKind.Serializer::class)
enum class HoldsRequestedItemKind(val wire: String) {
    Document("document"),
    Question("question"),
    Unknown("");

    /**
     * Builds the serializer from all entries keyed by wire string, with Unknown as its default
     * entry.
     */
    object Serializer : WireEnumSerializer<HoldsRequestedItemKind>(
        "HoldsRequestedItemKind", HoldsRequestedItemKind.entries, { it.wire }, Unknown,
    )
}
