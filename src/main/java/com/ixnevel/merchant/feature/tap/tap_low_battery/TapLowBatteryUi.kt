package com.ixnevel.merchant.feature.tap.tap_low_battery

import com.ixnevel.merchant.core.repo.ScreenState

/**
 * The battery gate's model. Live battery + the amount the tap needs, with a busy flag guarding the actions and the last
 * action's failure, if any.
 */
data class TapLowBatteryUi(
    val batteryPct: Int? = null,
    val amountMinor: Long? = null,
    val busy: Boolean = false,
    val failure: ScreenState? = null,
)
