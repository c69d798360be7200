package com.ixnevel.merchant.feature.tap.tap_pin

import com.ixnevel.merchant.core.repo.ScreenState

/**
 * State shown on the tap PIN screen.
 */
data class PinBoard(
    val shop: String,
    val amountMinor: Long,
    val cvmLimitMinor: Long,
    val pinWindowS: Int,
    val limitSample: Boolean,
    /** Non-null while the screen is blocked. */
    val block: ScreenState.Blocked?,
)
