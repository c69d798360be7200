package com.ixnevel.merchant.feature.settlements.stl_prefs

import com.ixnevel.merchant.core.net.gen.PayoutPreferences
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedList

/** Payout preferences, the speed list and the cutoff text (or null). */
data class StlPrefsData(
    val prefs: PayoutPreferences,
    val speeds: PayoutPreferencesSpeedList,
    val cutoffText: String?,
    val speedsSample: Boolean,
    val cutoffSample: Boolean,
)
