/*
 * Registers the location-permission screen and builds its view model from the app graph, device
 * facts, a last-known-fix supplier and whether a screen lies behind it. Allow events go to the
 * platform permission request, and its result comes back as Answered. All other events go straight
 * to the view model, while state and navigation effects flow back to the screen.
 */
package com.ixnevel.merchant.feature.system.perm_location

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.system.kit.rememberLocationRequest
import com.ixnevel.merchant.feature.tap.tap_setup.TapDeviceFacts
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Registers [Routes.PermLocation] and wires it to [PermLocationViewModel]. */
fun NavGraphBuilder.permLocationDestination(nav: AppNavigator) {
    composable<Routes.PermLocation> {
        val context = LocalContext.current
        // Read once at first composition, so later back-stack changes do not alter what the view
        // model was given.
        val hasPrevious = remember { nav.controller.previousBackStackEntry != null }
        val graph = LocalAppGraph.current
        // The factory runs only when this entry has no view model yet, so start() is called once
        // rather than on every recomposition.
        val vm: PermLocationViewModel = viewModel {
            createSavedStateHandle()
            PermLocationViewModel(graph, TapDeviceFacts(context), { LocationFix.last(context) }, hasPrevious).also { it.start() }
        }
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        val requestLocation = rememberLocationRequest(context) { granted -> vm.onEvent(PermLocationEvent.Answered(granted)) }
        val onEvent = remember(vm, requestLocation) {
            { e: PermLocationEvent -> if (e is PermLocationEvent.Allow) requestLocation() else vm.onEvent(e) }
        }
        PermLocationScreen(state, onEvent)
    }
}
