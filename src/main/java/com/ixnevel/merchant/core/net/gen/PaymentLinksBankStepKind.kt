/*
 * Names each bank-timeline step kind by its wire string; the nested serializer hands every entry,
 * the wire accessor and Unknown to the shared wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Kind of a bank-timeline step, serialized by its wire value.
 */
@Serializable(with = PaymentLinksBankStepKind.Serializer::class)
enum class PaymentLinksBankStepKind(val wire: String) {
    NextPayout("next_payout"),
    PayoutsHeld("payouts_held"),
    /** Fallback for any wire value not listed above. */
    Unknown("");

    /**
     * Because entries is passed whole, a kind added above needs no edit here.
     */
    object Serializer : WireEnumSerializer<PaymentLinksBankStepKind>(
        name = "PaymentLinksBankStepKind",
        values = PaymentLinksBankStepKind.entries,
        wireOf = PaymentLinksBankStepKind::wire,
        unknown = Unknown,
    )
}
