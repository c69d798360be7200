/*
 * Serializable payout calendar; no property has a default, so decoding requires all four keys.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutsCalendar(
    val days: List<PayoutsCalendarDaysItem>,
    val holidays: List<PayoutsCalendarHolidaysItem>,
    val movedPayouts: List<PayoutsCalendarMovedPayoutsItem>,
    val noticeDays: Int,
)
