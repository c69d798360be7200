package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * The current shift.
 *
 * @param salesMinor Sales total, in minor units.
 */
@Serializable
data class ShiftsCurrent(
    val cashier: ShiftsCurrentCashier,
    val closedAt: String? = null,
    val currency: String,
    val paymentCount: Int,
    @Serializable(with = AmountMinorSerializer::class)
    val salesMinor: Long,
    val shiftId: String,
    val startedAt: String,
    val state: ShiftsState,
)
