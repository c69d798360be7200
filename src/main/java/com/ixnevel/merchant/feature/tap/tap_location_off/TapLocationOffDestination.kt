/*
 * Registers the tap location off route and wires its screen. It builds phone checks from the
 * application context, creates and starts the view model for this back stack entry, and renders
 * the collected state. Navigation effects are forwarded to the navigator.
 */
package com.ixnevel.merchant.feature.tap.tap_location_off

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.accept.accept2kit.PhoneChecks
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.tapLocationOffDestination(nav: AppNavigator) {
    composable<Routes.TapLocationOff> {
        val context = LocalContext.current.applicationContext
        val phone = PhoneChecks(context)
        val graph = LocalAppGraph.current
        // The initializer runs only when this entry has no view model yet, so start() is not
        // repeated on recomposition.
        val vm: TapLocationOffViewModel = viewModel(
            initializer = {
                createSavedStateHandle()
                TapLocationOffViewModel(graph, phone).apply { start() }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)

        // remember(vm) keeps one event callback across recompositions.
        TapLocationOffScreen(state, remember(vm) { vm::onEvent })
    }
}
