package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Totals of a closed shift; the sales amount is in minor units.
 */
@Serializable
data class ShiftsClosed(
    val closedAt: kotlin.String,
    val currency: kotlin.String,
    val paymentCount: kotlin.Int,
    @Serializable(with = AmountMinorSerializer::class)
    val salesMinor: kotlin.Long,
    val shiftId: kotlin.String,
    val state: ShiftsClosedState,
)
