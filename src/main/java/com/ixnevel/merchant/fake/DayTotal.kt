package com.ixnevel.merchant.fake

/**
 * One day's totals, in minor units.
 */
data class DayTotal(
    val date: String,
    val grossMinor: Long,
    val refundsMinor: Long,
    val feesMinor: Long,
    val netMinor: Long,
)
