/*
 * Enumerates payment-resolution outcomes, each entry carrying its wire string, and serializes them
 * through a nested shared wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Outcome of resolving a payment.
 *
 * Wire values: "still_unknown", "succeeded", "not_charged",
 * "reversal_pending", "reversed", "reversal_failed".
 */
@Serializable(with = PaymentResolutionStatus.Serializer::class)
enum class PaymentResolutionStatus(val wire: String) {
    /** "still_unknown" */
    StillUnknown("still_unknown"),
    /** "succeeded" */
    Succeeded("succeeded"),
    /** "not_charged" */
    NotCharged("not_charged"),
    /** "reversal_pending" */
    ReversalPending("reversal_pending"),
    /** "reversed" */
    Reversed("reversed"),
    /** "reversal_failed" */
    ReversalFailed("reversal_failed"),
    /** Fallback for wire values this client version doesn't know. */
    Unknown("");

    /**
     * Takes all entries, so a newly added outcome is covered without changing this object; the
     * lambda reads each entry's wire string and Unknown is the fallback.
     */
    object Serializer : WireEnumSerializer<PaymentResolutionStatus>(
        "PaymentResolutionStatus",
        entries,
        { it.wire },
        unknown = Unknown,
    )
}
