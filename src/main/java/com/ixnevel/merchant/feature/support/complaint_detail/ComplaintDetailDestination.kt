/*
 * Builds the complaint detail destination. It decodes the typed route to get the complaint id and
 * creates a ViewModel scoped to the back-stack entry. It then wires the ViewModel's state, effects
 * and event handler into the screen.
 */
package com.ixnevel.merchant.feature.support.complaint_detail

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

fun NavGraphBuilder.complaintDetailDestination(nav: AppNavigator) {
    // The route class is decoded on the next line, so the complaintId the ViewModel needs comes
    // from the navigation arguments.
    composable<Routes.ComplaintDetail> { backStackEntry ->
        val route = backStackEntry.toRoute<Routes.ComplaintDetail>()
        val graph = LocalAppGraph.current
        val vm = viewModel<ComplaintDetailViewModel>(
            factory = viewModelFactory { initializer {
                createSavedStateHandle()
                // start() runs only when the factory creates a new ViewModel. That happens once
                // per back-stack entry, not on every recomposition.
                ComplaintDetailViewModel(graph, route.complaintId).also { it.start() }
            } },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember(vm) keeps the same function reference across recompositions, so the screen is
        // not handed a new lambda each time.
        ComplaintDetailScreen(state = state, onEvent = remember(vm) { vm::onEvent })
    }
}
