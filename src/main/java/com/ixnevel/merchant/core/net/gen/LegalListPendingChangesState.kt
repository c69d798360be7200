/*
 * Enum of states for listing pending changes, matched against wire strings by the nested
 * Serializer. Because it receives all entries, any newly added state is covered.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LegalListPendingChangesState.Serializer::class)
enum class LegalListPendingChangesState(val wire: String) {
    Pending("pending"),
    /**
     * The Serializer is handed this entry as its fallback for wire strings not listed above.
     */
    Unknown(""),
    ;

    // Maps by wire value; values not listed fall back to Unknown.
    object Serializer : WireEnumSerializer<LegalListPendingChangesState>(
        name = "LegalListPendingChangesState",
        values = LegalListPendingChangesState.entries,
        wireOf = { it.wire },
        unknown = LegalListPendingChangesState.Unknown,
    )
}
