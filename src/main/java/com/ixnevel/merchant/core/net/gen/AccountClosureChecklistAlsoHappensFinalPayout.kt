/*
 * Holds a serializable payout record whose Long amountMinor is encoded through
 * AmountMinorSerializer instead of the default Long encoding, alongside plain string fields.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class AccountClosureChecklistAlsoHappensFinalPayout(
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val bankName: String,
    val currency: String,
    val destinationMasked: String,
)
