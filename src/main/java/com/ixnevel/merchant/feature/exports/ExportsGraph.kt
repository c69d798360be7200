/*
 * Adds the export flow's screens to a navigation graph and passes the same navigator to each, so
 * every screen in the flow navigates through one object.
 */
package com.ixnevel.merchant.feature.exports

import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.feature.exports.export_preparing.exportPreparingDestination
import com.ixnevel.merchant.feature.exports.export_setup.exportSetupDestination
import com.ixnevel.merchant.ui.navigation.AppNavigator

/** Registers the export flow destinations: setup, then preparing. */
internal fun NavGraphBuilder.exportsGraph(nav: AppNavigator) {
    exportSetupDestination(nav)
    exportPreparingDestination(nav)
}
