/*
 * Names the dispute states a list can be filtered by, each paired with the string sent on the
 * wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/// Open: unknown -> Unknown.
@Serializable(with = DisputesFilterState.Serializer::class)
enum class DisputesFilterState(val wire: String) {
    NeedsResponse("needs_response"),
    InReview("in_review"),
    Closed("closed"),
    Won("won"),
    Lost("lost"),
    Accepted("accepted"),
    Unknown("");

    /**
     * Gets the entries, the wire lookup and Unknown as fallback, so each constructor string is
     * what is written and matched on the wire.
     */
    object Serializer :
        WireEnumSerializer<DisputesFilterState>("DisputesFilterState", DisputesFilterState.entries, { it.wire }, Unknown)
}
