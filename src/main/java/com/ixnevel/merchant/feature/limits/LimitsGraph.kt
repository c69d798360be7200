/*
 * Adds the limits feature's screens to a navigation graph as one extension on NavGraphBuilder, so
 * the host graph registers the whole area with a single call. Every destination receives the same
 * AppNavigator, which it uses to leave or move between screens.
 */
package com.ixnevel.merchant.feature.limits

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.limits.limit_declined.limitDeclinedDestination
import com.ixnevel.merchant.feature.limits.limit_request.limitRequestDestination
import com.ixnevel.merchant.feature.limits.limit_requested.limitRequestedDestination
import com.ixnevel.merchant.feature.limits.limits.limitsDestination
import com.ixnevel.merchant.feature.limits.limits_request_status.limitsRequestStatusDestination
import com.ixnevel.merchant.feature.limits.tier_upgrade.tierUpgradeDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * Wires the limits root, request, requested, declined, tier-upgrade, and
 * limits-request-status screens into the navigation graph.
 */
fun NavGraphBuilder.limitsGraph(nav: AppNavigator) {
    // Each call registers one typed composable route; the six routes are independent of one
    // another.
    limitsDestination(nav)
    limitRequestDestination(nav)
    limitRequestedDestination(nav)
    limitDeclinedDestination(nav)
    tierUpgradeDestination(nav)
    limitsRequestStatusDestination(nav)
}
