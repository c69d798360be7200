/*
 * Registers the LinkNew route so that each back-stack entry gets its own LinkNewViewModel, built
 * from the app graph and the entry's saved state. The view model's state drives LinkNewScreen, and
 * its effects go to NavEffects with the navigator.
 */
package com.ixnevel.merchant.feature.links.link_new

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * The link-new destination — builds a started [LinkNewViewModel] from the app
 * graph and the entry's saved state, and renders [LinkNewScreen].
 */
fun NavGraphBuilder.linkNewDestination(nav: AppNavigator) {
    composable<Routes.LinkNew> {
        val graph = LocalAppGraph.current
        val vm = viewModel<LinkNewViewModel>(factory = viewModelFactory {
            initializer {
                // start() runs inside the initializer, so it runs only when the view model is
                // first created for the entry, not on recomposition or configuration change.
                LinkNewViewModel(graph, createSavedStateHandle()).also { it.start() }
            }
        })
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        LinkNewScreen(state, remember(vm) { vm::onEvent })
    }
}
