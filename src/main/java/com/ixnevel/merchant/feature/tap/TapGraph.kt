/*
 * Plugs the Tap feature's screens into a navigation graph by calling each screen's own
 * registration extension on this builder. Every screen receives the same AppNavigator. Routes and
 * arguments stay inside each destination function.
 */
package com.ixnevel.merchant.feature.tap

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.tap.tap_attest_fail.tapAttestFailDestination
import com.ixnevel.merchant.feature.tap.tap_auth.tapAuthDestination
import com.ixnevel.merchant.feature.tap.tap_education.tapEducationDestination
import com.ixnevel.merchant.feature.tap.tap_location_off.tapLocationOffDestination
import com.ixnevel.merchant.feature.tap.tap_low_battery.tapLowBatteryDestination
import com.ixnevel.merchant.feature.tap.tap_nfc_off.tapNfcOffDestination
import com.ixnevel.merchant.feature.tap.tap_pin.tapPinDestination
import com.ixnevel.merchant.feature.tap.tap_pin_abandoned.tapPinAbandonedDestination
import com.ixnevel.merchant.feature.tap.tap_pin_accessible.tapPinAccessibleDestination
import com.ixnevel.merchant.feature.tap.tap_preparing.tapPreparingDestination
import com.ixnevel.merchant.feature.tap.tap_ready.tapReadyDestination
import com.ixnevel.merchant.feature.tap.tap_setup.tapSetupDestination
import com.ixnevel.merchant.feature.tap.tap_unsupported.tapUnsupportedDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/**
 * The Tap sub-graph: registers every Tap destination with the given [AppNavigator].
 */
fun NavGraphBuilder.tapGraph(nav: AppNavigator) {
    // Each call adds one destination to the receiver builder. A Tap screen that is not called here
    // is not in the graph, and navigating to it would find no matching destination.
    tapSetupDestination(nav)
    tapNfcOffDestination(nav)
    tapUnsupportedDestination(nav)
    tapReadyDestination(nav)
    tapPinDestination(nav)
    tapAuthDestination(nav)
    tapPinAbandonedDestination(nav)
    tapEducationDestination(nav)
    tapLowBatteryDestination(nav)
    tapAttestFailDestination(nav)
    tapLocationOffDestination(nav)
    tapPinAccessibleDestination(nav)
    // The calls only register destinations, so their order decides nothing about which Tap screen
    // opens first.
    tapPreparingDestination(nav)
}
