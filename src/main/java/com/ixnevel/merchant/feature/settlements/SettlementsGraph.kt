/*
 * Builds the settlements part of the navigation graph by calling one extension per screen on the
 * receiving NavGraphBuilder. Each call adds that screen's composable route to whatever graph calls
 * settlementsGraph, so the caller decides nesting and the start destination. The same AppNavigator
 * is passed unchanged to every destination. Each destination uses it to act on its view model's
 * navigation effects, as balanceOwedDestination does through NavEffects.
 */
package com.ixnevel.merchant.feature.settlements

import androidx.navigation.NavGraphBuilder

import com.ixnevel.merchant.feature.settlements.balance_owed.balanceOwedDestination
import com.ixnevel.merchant.feature.settlements.day_summary.daySummaryDestination
import com.ixnevel.merchant.feature.settlements.reports.reportsDestination
import com.ixnevel.merchant.feature.settlements.stl_account_detail.stlAccountDetailDestination
import com.ixnevel.merchant.feature.settlements.stl_accounts.stlAccountsDestination
import com.ixnevel.merchant.feature.settlements.stl_detail.stlDetailDestination
import com.ixnevel.merchant.feature.settlements.stl_done.stlDoneDestination
import com.ixnevel.merchant.feature.settlements.stl_failed.stlFailedDestination
import com.ixnevel.merchant.feature.settlements.stl_glossary.stlGlossaryDestination
import com.ixnevel.merchant.feature.settlements.stl_hold.stlHoldDestination
import com.ixnevel.merchant.feature.settlements.stl_hold_outcome.stlHoldOutcomeDestination
import com.ixnevel.merchant.feature.settlements.stl_hold_upload.stlHoldUploadDestination
import com.ixnevel.merchant.feature.settlements.stl_holiday.stlHolidayDestination
import com.ixnevel.merchant.feature.settlements.stl_home.stlHomeDestination
import com.ixnevel.merchant.feature.settlements.stl_in_transit.stlInTransitDestination
import com.ixnevel.merchant.feature.settlements.stl_manual.stlManualDestination
import com.ixnevel.merchant.feature.settlements.stl_no_account.stlNoAccountDestination
import com.ixnevel.merchant.feature.settlements.stl_prefs.stlPrefsDestination
import com.ixnevel.merchant.feature.settlements.stl_prefs_saved.stlPrefsSavedDestination
import com.ixnevel.merchant.feature.settlements.stl_tier_confirm.stlTierConfirmDestination
import com.ixnevel.merchant.feature.settlements.stl_tier_locked.stlTierLockedDestination
import com.ixnevel.merchant.feature.settlements.stl_wallet_limit.stlWalletLimitDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

// The settlements slice of the graph: each screen contributes its own
// <Name>Destination.kt, this file only registers them.
fun NavGraphBuilder.settlementsGraph(nav: AppNavigator) {
    // A screen whose destination function is not called here has no route in this graph, so
    // navigating to its Routes entry from elsewhere fails at runtime.
    stlHomeDestination(nav)
    stlGlossaryDestination(nav)
    stlPrefsDestination(nav)
    stlPrefsSavedDestination(nav)
    stlManualDestination(nav)
    stlDoneDestination(nav)
    stlDetailDestination(nav)
    stlFailedDestination(nav)
    stlHoldDestination(nav)
    stlNoAccountDestination(nav)
    stlAccountsDestination(nav)
    // Screens without the stl prefix, such as reports, daySummary and balanceOwed, are added the
    // same way; this list is the only place that adds them.
    reportsDestination(nav)
    stlTierConfirmDestination(nav)
    stlTierLockedDestination(nav)
    daySummaryDestination(nav)
    stlHolidayDestination(nav)
    balanceOwedDestination(nav)
    stlHoldUploadDestination(nav)
    stlAccountDetailDestination(nav)
    stlHoldOutcomeDestination(nav)
    stlWalletLimitDestination(nav)
    stlInTransitDestination(nav)
}
