/*
 * Lists what a Raast reference check can answer, each paired with its wire string, and hands
 * serialization to the shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RaastQrReferenceCheckResult.Serializer::class)
enum class RaastQrReferenceCheckResult(val wire: String) {
    Credited("credited"),
    InFlight("in_flight"),
    NotFound("not_found"),
    OtherPayment("other_payment"),
    Unknown(""),
    ;

    /** Passes every entry, its wire string and Unknown as the fallback. */
    object Serializer : WireEnumSerializer<RaastQrReferenceCheckResult>(
        name = "RaastQrReferenceCheckResult",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
