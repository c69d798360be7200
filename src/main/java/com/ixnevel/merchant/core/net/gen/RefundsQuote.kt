/*
 * Decodes a refund quote with kotlinx.serialization, where every amount is a Long in minor units
 * read through AmountMinorSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer

import kotlinx.serialization.Serializable

/**
 * Only currency, eligible and remainingMinor have no default, so a payload without any of them
 * fails to decode, while the other fields that are absent stay null.
 */
@Serializable
data class RefundsQuote(
    @Serializable(with = AmountMinorSerializer::class) val alreadyRefundedMinor: Long? = null,
    val currency: String,
    val debitDestinationMask: String? = null,
    val eligible: Boolean,
    @Serializable(with = AmountMinorSerializer::class) val fromNextPayoutMinor: Long? = null,
    val reason: RefundsIneligibleReason? = null,
    @Serializable(with = AmountMinorSerializer::class) val remainingMinor: Long,
    val source: RefundsQuoteSource? = null,
    @Serializable(with = AmountMinorSerializer::class) val stillOwedMinor: Long? = null,
)
