/*
 * Hooks the device-change, device-detail and sign-out sheet destinations into the caller's graph,
 * handing each the same AppNavigator so all three navigate through one shared instance.
 */
package com.ixnevel.merchant.feature.devices

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.devices.device_change.deviceChangeDestination
import com.ixnevel.merchant.feature.devices.device_detail.deviceDetailDestination
import com.ixnevel.merchant.feature.devices.signout_sheet.signoutSheetDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/** Registers the devices feature destinations into the host nav graph. */
fun NavGraphBuilder.devicesGraph(nav: AppNavigator) {
    deviceChangeDestination(nav)
    deviceDetailDestination(nav)
    signoutSheetDestination(nav)
}
