/*
 * Pairs each dispute state with its wire string and decodes them through the shared wire
 * serializer, which gets every entry, the wire lookup and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DisputesState.Serializer::class)
enum class DisputesState(val wire: String) {
    NeedsResponse("needs_response"),
    InReview("in_review"),
    Closed("closed"),
    Unknown("");
    object Serializer : WireEnumSerializer<DisputesState>("DisputesState", DisputesState.entries, { it.wire }, Unknown)
}
