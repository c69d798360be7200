/*
 * Pairs the shared home board with till-shift status and the progress and failure flags of
 * starting a shift.
 */
package com.ixnevel.merchant.feature.home.home_cashier

import com.ixnevel.merchant.feature.home.home.HomeUi

data class CashierUi(
    val board: HomeUi,
    /** Whether a till shift is open. */
    val shiftOpen: Boolean,
    /** A start-shift attempt is in flight. */
    val starting: Boolean = false,
    /** The last start-shift attempt failed. */
    val failed: Boolean = false,
)
