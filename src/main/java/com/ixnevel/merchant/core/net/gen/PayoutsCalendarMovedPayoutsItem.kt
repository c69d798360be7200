package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** inline item: PayoutsCalendar.movedPayouts[] */
@Serializable
public data class PayoutsCalendarMovedPayoutsItem(
	val businessDate: String,
	val newPayDate: String,
	val originalPayDate: String,
)
