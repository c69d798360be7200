package com.ixnevel.merchant.feature.settlements.stl_holiday

import com.ixnevel.merchant.core.net.gen.PayoutsCalendar
import com.ixnevel.merchant.core.net.gen.PayoutsCalendarHolidaysItem
import com.ixnevel.merchant.core.net.gen.PayoutsCalendarMovedPayoutsItem

/**
 * What the holiday screen shows: the payout calendar, its next holiday (if any),
 * the payouts that holiday moves, and whether the data is a sample.
 */
data class HolidayBoard(
    val calendar: PayoutsCalendar,
    val next: PayoutsCalendarHolidaysItem?,
    val moved: List<PayoutsCalendarMovedPayoutsItem>,
    val sample: Boolean,
)
