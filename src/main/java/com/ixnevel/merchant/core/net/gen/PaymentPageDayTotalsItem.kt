/*
 * Holds one currency's net and taken amounts for a single date string, in minor units; either
 * amount decodes to null when the input omits it.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class PaymentPageDayTotalsItem(
    val currency: String,
    val date: String,
    @Serializable(with = AmountMinorSerializer::class)
    val netMinor: Long? = null,
    @Serializable(with = AmountMinorSerializer::class)
    val takenMinor: Long? = null,
)
