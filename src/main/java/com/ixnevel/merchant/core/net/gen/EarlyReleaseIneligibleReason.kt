/*
 * Lists why early release can be unavailable, each reason serialized as its wire string through
 * the shared wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Why early release is not available. */
@Serializable(with = EarlyReleaseIneligibleReason.Serializer::class)
enum class EarlyReleaseIneligibleReason(val wire: String) {
    NoVerifiedAccount("no_verified_account"),
    NothingPending("nothing_pending"),
    PayoutsBlocked("payouts_blocked"),
    Role("role"),
    Unknown(""),
    ;

    /**
     * Unknown goes to the serializer alongside the entries and the wire accessor.
     */
    object Serializer : WireEnumSerializer<EarlyReleaseIneligibleReason>(
        "EarlyReleaseIneligibleReason", entries, { it.wire }, Unknown,
    )
}
