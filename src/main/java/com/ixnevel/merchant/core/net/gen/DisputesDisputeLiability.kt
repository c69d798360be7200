/*
 * Gives each dispute liability constant its snake_case wire string. The constants are then plugged
 * into the shared wire-enum serializer, which reads and writes them as those strings in JSON.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Liability of a dispute; wire values that are not recognised decode to [Unknown]. */
@Serializable(with = DisputesDisputeLiability.Serializer::class)
enum class DisputesDisputeLiability(val wire: String) {
    Merchant("merchant"),
    IssuerShifted3ds("issuer_shifted_3ds"),
    NotApplicable("not_applicable"),
    Unknown("");

    /**
     * Built from entries, so a constant added above is covered without changing this object.
     */
    object Serializer : WireEnumSerializer<DisputesDisputeLiability>(
        name = "DisputesDisputeLiability",
        values = DisputesDisputeLiability.entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
