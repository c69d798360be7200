/*
 * Holds one final payout record decoded with kotlinx.serialization, with the amount read by
 * AmountMinorSerializer and the state by its own enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Input may omit paidAt and scheduledFor, since both default to null.
 */
@Serializable
data class AccountFinalPayout(
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val bankName: String,
    val currency: String,
    val destinationMasked: String,
    val paidAt: String? = null,
    val scheduledFor: String? = null,
    val state: AccountFinalPayoutState
)
