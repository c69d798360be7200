/*
 * Registers the settlement account detail destination. The route's payoutAccountId builds a view
 * model scoped to the back-stack entry, and that view model is started once on creation. Its state
 * is collected into the screen only while the lifecycle is active, its effects go to NavEffects
 * with the navigator, and screen events come back through onEvent.
 */
package com.ixnevel.merchant.feature.settlements.stl_account_detail

import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Wires the settlement account detail screen. */
fun NavGraphBuilder.stlAccountDetailDestination(nav: AppNavigator) {
    composable<Routes.StlAccountDetail> { entry ->
        val route = entry.toRoute<Routes.StlAccountDetail>()
        val graph = LocalAppGraph.current
        val vm = viewModel<StlAccountDetailViewModel>(
            factory = viewModelFactory {
                initializer {
                    // Sets up the saved-state handle for this entry before the view model is built.
                    createSavedStateHandle()
                    // The factory runs only when the entry has no view model yet, so start() is
                    // not repeated on recomposition.
                    StlAccountDetailViewModel(graph, route.payoutAccountId).also { it.start() }
                }
            }
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Remembering the method reference keeps one stable onEvent instance per view model across
        // recompositions.
        StlAccountDetailScreen(state, onEvent = remember(vm) { vm::onEvent })
    }
}
