/*
 * Per-day calendar entry; only note may be omitted when decoding, and it then defaults to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutsCalendarDaysItem(
    val date: String,
    val isBankHoliday: Boolean,
    val note: String? = null,
    val payoutRuns: Int,
)
