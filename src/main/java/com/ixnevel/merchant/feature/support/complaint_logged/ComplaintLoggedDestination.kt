/*
 * Registers the typed complaint-logged route: it decodes the complaint id from the back-stack
 * entry, builds a view model from the app graph through a factory, then passes the view model's
 * state and navigation effects to the screen.
 */
package com.ixnevel.merchant.feature.support.complaint_logged

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Registers the complaint-logged screen. */
internal fun NavGraphBuilder.complaintLoggedDestination(nav: AppNavigator) {
    composable<Routes.ComplaintLogged> { entry ->
        val route = entry.toRoute<Routes.ComplaintLogged>()
        val graph = LocalAppGraph.current
        val vm: ComplaintLoggedViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() runs inside the initializer, so it fires once when the view model is
                    // first created, not on every recomposition.
                    ComplaintLoggedViewModel(graph, route.complaintId).apply { start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        ComplaintLoggedScreen(state, vm::onEvent)
    }
}
