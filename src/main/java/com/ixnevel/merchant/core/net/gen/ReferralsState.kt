/*
 * Pairs each referral state with its wire string; decoding through WireEnumSerializer maps
 * unrecognised strings to Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Referral lifecycle state per referee. */
@Serializable(with = ReferralsState.Serializer::class)
enum class ReferralsState(val wire: String) {
    Invited("invited"),
    SignedUp("signed_up"),
    InProgress("in_progress"),
    Paid("paid"),

    /** Fallback for wire values not listed above. */
    Unknown("");

    /**
     * Reading wire and entries lets one generic serializer handle this enum's lookup.
     */
    object Serializer : WireEnumSerializer<ReferralsState>(
        name = "ReferralsState",
        values = entries,
        wireOf = ReferralsState::wire,
        unknown = Unknown,
    )
}
