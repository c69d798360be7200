/*
 * Converts a payout account's status between its wire string and an enum entry for
 * kotlinx.serialization. The class annotation names the nested Serializer object, and the
 * companion's serializer() returns that same object, so every lookup uses one WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsStatus.Serializer::class)
enum class PayoutAccountsStatus(val wire: String) {
    /** "verifying" */
    Verifying("verifying"),

    /** "verified" */
    Verified("verified"),

    /** "pending" */
    Pending("pending"),

    /** "mismatch" */
    Mismatch("mismatch"),

    /** "failed" */
    Failed("failed"),

    /** "not_found" */
    NotFound("not_found"),

    /** "letter_rejected" */
    LetterRejected("letter_rejected"),

    /** Fallback for any wire value not listed above. */
    Unknown("");

    /**
     * Unknown is passed as the fallback entry for strings not listed.
     */
    object Serializer : WireEnumSerializer<PayoutAccountsStatus>(
        name = "PayoutAccountsStatus",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
