/*
 * Registers every home-feature destination on the navigation graph being built, and gives each one
 * the same AppNavigator so its screen can navigate. Each destination extension adds one typed
 * route together with its view model wiring. homeGraph only gathers these calls, so a new home
 * screen cannot be reached until its destination call is added here.
 */
package com.ixnevel.merchant.feature.home

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.home.account_frozen_legal.accountFrozenLegalDestination
import com.ixnevel.merchant.feature.home.home.homeDestination
import com.ixnevel.merchant.feature.home.home_cashier.homeCashierDestination
import com.ixnevel.merchant.feature.home.home_cashier_blocked.homeCashierBlockedDestination
import com.ixnevel.merchant.feature.home.home_cnic_expired.homeCnicExpiredDestination
import com.ixnevel.merchant.feature.home.home_offline.homeOfflineDestination
import com.ixnevel.merchant.feature.home.home_review.homeReviewDestination
import com.ixnevel.merchant.feature.home.home_suspended.homeSuspendedDestination
import com.ixnevel.merchant.feature.home.home_tour.homeTourDestination
import com.ixnevel.merchant.feature.home.home_urdu.homeUrduDestination
import com.ixnevel.merchant.feature.home.shift_closed.shiftClosedDestination
import com.ixnevel.merchant.feature.home.shift_summary.shiftSummaryDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * Runs on the NavGraphBuilder receiver, so it belongs inside a navigation graph builder block.
 * Every call below shares the single nav instance.
 */
fun NavGraphBuilder.homeGraph(nav: AppNavigator) {
    homeDestination(nav)
    homeReviewDestination(nav)
    homeOfflineDestination(nav)
    homeSuspendedDestination(nav)
    homeTourDestination(nav)
    homeCashierDestination(nav)
    homeUrduDestination(nav)
    shiftSummaryDestination(nav)
    homeCnicExpiredDestination(nav)
    accountFrozenLegalDestination(nav)
    homeCashierBlockedDestination(nav)
    shiftClosedDestination(nav)
}
