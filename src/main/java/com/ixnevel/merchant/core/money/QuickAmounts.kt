/*
 * Offers fixed preset amounts, filtered to an inclusive range in ascending order; min above max
 * yields an empty list.
 */
package com.ixnevel.merchant.core.money

/**
 * The quick-amount row's suggested amounts, in paisa: Rs 500, Rs 1,000, Rs 2,500, Rs 5,000.
 */
object QuickAmounts {
    val presetsMinor: List<Long> = listOf(50_000L, 100_000L, 250_000L, 500_000L)

    /** The presets inside [minMinor]..[maxMinor]. */
    fun within(minMinor: Long, maxMinor: Long): List<Long> = presetsMinor.filter { it in minMinor..maxMinor }
}
