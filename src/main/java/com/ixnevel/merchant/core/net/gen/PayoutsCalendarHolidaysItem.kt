package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** inline item: PayoutsCalendar.holidays[] */
@Serializable
public data class PayoutsCalendarHolidaysItem(
	val date: String,
	val name: String,
)
