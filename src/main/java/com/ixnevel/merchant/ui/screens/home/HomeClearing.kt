/*
 * Holds clearing figures and derives the amount still clearing: sales of 1,840,000 less fees of
 * 36,800 give a clearingMinor of 1,803,200, which HomeBoard adds to availableMinor.
 */
package com.ixnevel.merchant.ui.screens.home

import com.ixnevel.merchant.core.time.Cutoff

/**
 * Clearing figures for the home hero: the sales amount, the MDR rate in basis
 * points, the fees at that rate and the next settlement cutoff, together with
 * the config entries they were read from.
 */
data class HomeClearing(
    val salesMinor: Long,
    val feeBps: Int,
    val feesMinor: Long,
    val cutoff: Cutoff,
    val oq: List<String>,
) {
    val clearingMinor: Long get() = salesMinor - feesMinor
}
