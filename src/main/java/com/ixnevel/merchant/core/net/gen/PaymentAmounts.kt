package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/** Monetary breakdown of a payment in minor currency units. */
@Serializable
data class PaymentAmounts(
    /** Authorisation hold */
    @Serializable(AmountMinorSerializer::class)
    val authorisedMinor: Long,
    /** Successfully collected */
    @Serializable(AmountMinorSerializer::class)
    val capturedMinor: Long,
    /** Under dispute */
    @Serializable(AmountMinorSerializer::class)
    val disputedMinor: Long,
    /** Still returnable */
    @Serializable(AmountMinorSerializer::class)
    val refundableMinor: Long,
    /** Returned so far */
    @Serializable(AmountMinorSerializer::class)
    val refundedMinor: Long,
)
