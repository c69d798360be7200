/*
 * Enumerates payout states of a card attempt's owed balance, each entry keyed by its wire string,
 * with a nested serializer that passes Unknown as its fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * The payout state of the merchant's owed balance for a card attempt.
 *
 * Wire values: "clearing", "available", "paid_out", "held".
 */
@Serializable(with = PaymentSettlementState.Serializer::class)
enum class PaymentSettlementState(val wire: String) {
    /** "clearing" */
    Clearing("clearing"),
    /**
     * Wire values "available", "paid_out" and "held", as listed in the class comment.
     */
    Available("available"),
    PaidOut("paid_out"),
    Held("held"),
    /** Fallback for wire values this client version doesn't know. */
    Unknown("");

    object Serializer : WireEnumSerializer<PaymentSettlementState>(
        "PaymentSettlementState",
        entries,
        { it.wire },
        unknown = Unknown,
    )
}
