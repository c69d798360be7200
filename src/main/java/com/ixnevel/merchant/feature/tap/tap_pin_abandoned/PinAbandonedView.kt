/*
 * Immutable screen data: the PIN window in seconds, plus an optional amount, charge result and
 * payment id.
 */
package com.ixnevel.merchant.feature.tap.tap_pin_abandoned

import com.ixnevel.merchant.feature.result.result_kit.Charged

data class PinAbandonedView(
    val pinWindowS: Int,
    val amountMinor: Long?,
    val charged: Charged?,
    val paymentId: String?,
)
