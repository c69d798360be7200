/*
 * Collects the system and blocking screens into one navigation graph. Each call adds one typed
 * destination to the receiving NavGraphBuilder and passes it the same AppNavigator, so every
 * screen navigates through one shared instance. systemGraph must be called inside a NavHost
 * builder before any of these routes can be navigated to.
 */
package com.ixnevel.merchant.feature.system

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.system.account_closed.accountClosedDestination
import com.ixnevel.merchant.feature.system.account_terminated.accountTerminatedDestination
import com.ixnevel.merchant.feature.system.clock_wrong.clockWrongDestination
import com.ixnevel.merchant.feature.system.device_rooted.deviceRootedDestination
import com.ixnevel.merchant.feature.system.maintenance.maintenanceDestination
import com.ixnevel.merchant.feature.system.no_internet.noInternetDestination
import com.ixnevel.merchant.feature.system.not_found.notFoundDestination
import com.ixnevel.merchant.feature.system.perm_location.permLocationDestination
import com.ixnevel.merchant.feature.system.perm_notifications.permNotificationsDestination
import com.ixnevel.merchant.feature.system.server_error.serverErrorDestination
import com.ixnevel.merchant.feature.system.signed_out_remote.signedOutRemoteDestination
import com.ixnevel.merchant.feature.system.update_optional.updateOptionalDestination
import com.ixnevel.merchant.feature.system.update_required.updateRequiredDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * Registers every system / blocking destination.
 */
fun NavGraphBuilder.systemGraph(nav: AppNavigator) {
    // Each helper registers exactly one route type. A new system screen needs its own destination
    // function called here, because Navigation throws at runtime when asked to navigate to a route
    // that was never registered.
    permNotificationsDestination(nav)
    permLocationDestination(nav)
    noInternetDestination(nav)
    serverErrorDestination(nav)
    maintenanceDestination(nav)
    updateRequiredDestination(nav)
    updateOptionalDestination(nav)
    deviceRootedDestination(nav)
    clockWrongDestination(nav)
    notFoundDestination(nav)
    accountClosedDestination(nav)
    accountTerminatedDestination(nav)
    signedOutRemoteDestination(nav)
}
