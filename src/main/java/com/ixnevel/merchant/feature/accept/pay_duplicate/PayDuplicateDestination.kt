/*
 * Adds the PayDuplicate destination to the nav graph. The view model is built from the app graph
 * and the route's saved state. Its state drives PayDuplicateScreen, screen events go back to
 * onEvent, and its effects go to the navigator.
 */
package com.ixnevel.merchant.feature.accept.pay_duplicate

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.payDuplicateDestination(nav: AppNavigator) {
    composable<Routes.PayDuplicate> {
        val graph = LocalAppGraph.current
        val vm: PayDuplicateViewModel = viewModel(factory = viewModelFactory {
            // start() sits inside the initializer, so it runs only when a new view model is
            // created, not on each recomposition.
            initializer { PayDuplicateViewModel(graph, createSavedStateHandle()).apply { start() } }
        })
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        PayDuplicateScreen(state, vm::onEvent)
    }
}
