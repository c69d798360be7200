/*
 * Lists the outcomes a hold can reach, each paired with the string used for it on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HoldsOutcome.Serializer::class)
enum class HoldsOutcome(val wire: String) {
    Pending("pending"),
    Released("released"),
    MoreDocuments("more_documents"),
    Kept("kept"),

    /** Fallback used by the serializer for wire values not listed above. */
    Unknown(""),
    ;

    /**
     * Matching goes by each constant's wire string, so renaming a constant leaves the JSON
     * unchanged.
     */
    object Serializer : WireEnumSerializer<HoldsOutcome>(
        name = "HoldsOutcome",
        values = HoldsOutcome.entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
