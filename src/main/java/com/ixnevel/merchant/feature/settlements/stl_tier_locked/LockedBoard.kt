/*
 * Carries what the locked-tier screen draws: a locked speed (null for none), current preferences
 * whose speed title fills the card, a release list and a flag.
 */
package com.ixnevel.merchant.feature.settlements.stl_tier_locked

import com.ixnevel.merchant.core.net.gen.PayoutPreferences
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeed
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedList

data class LockedBoard(
    val locked: PayoutPreferencesSpeed?,
    val current: PayoutPreferences,
    val release: PayoutPreferencesSpeedList,
    val rulesSample: Boolean,
)
