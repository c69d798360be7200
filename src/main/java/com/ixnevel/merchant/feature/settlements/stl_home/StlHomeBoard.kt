package com.ixnevel.merchant.feature.settlements.stl_home

import com.ixnevel.merchant.core.net.gen.BalancesSummary
import com.ixnevel.merchant.core.net.gen.EarlyReleaseQuoteResult
import com.ixnevel.merchant.core.net.gen.PayoutPreferences
import com.ixnevel.merchant.core.net.gen.PayoutsPage
import com.ixnevel.merchant.core.net.gen.PayoutsStatus
import com.ixnevel.merchant.core.net.gen.SecurityPayoutHoldReason

/**
 * Settlements home board. The page-scoped states ([checking]/[resolved]/[stillUnknown])
 * default to empty; [owner]/[canManageAccounts]/[canChangePrefs] are permission flags.
 */
data class StlHomeBoard(
    val balances: BalancesSummary,
    val history: PayoutsPage,
    val prefs: PayoutPreferences?,
    val quote: EarlyReleaseQuoteResult?,
    val holdWhy: SecurityPayoutHoldReason?,
    val owner: Boolean,
    val canManageAccounts: Boolean,
    val canChangePrefs: Boolean,
    val cutoffSample: Boolean,
    val earlySample: Boolean,
    val checking: Set<String> = emptySet(),
    val resolved: Map<String, PayoutsStatus> = emptyMap(),
    val stillUnknown: Set<String> = emptySet(),
)
