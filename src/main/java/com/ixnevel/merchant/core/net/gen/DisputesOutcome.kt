/*
 * Maps each dispute outcome to its wire string, and serializes it through WireEnumSerializer keyed
 * on the wire property.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DisputesOutcome.Serializer::class)
enum class DisputesOutcome(val wire: String) {
    Won("won"),
    Lost("lost"),
    Accepted("accepted"),
    /**
     * Unknown is handed to the serializer as its unknown entry.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<DisputesOutcome>(
        name = "DisputesOutcome",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
