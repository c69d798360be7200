package com.ixnevel.merchant.feature.tap.tap_preparing

/** Immutable UI model. */
data class PrepView(
    val amountMinor: Long?,
    val batteryPct: Int,
    val done: Boolean,
)
