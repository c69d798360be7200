/*
 * Registers the in-transit settlement screen in the navigation graph. The route's payout id and
 * the app dependency graph go into a ViewModel; its state feeds the screen, its effects drive
 * navigation, and screen events flow back to it.
 */
package com.ixnevel.merchant.feature.settlements.stl_in_transit

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.stlInTransitDestination(nav: AppNavigator) {
    composable<Routes.StlInTransit> { entry ->
        val arg = entry.toRoute<Routes.StlInTransit>()
        val deps = LocalAppGraph.current
        // The ViewModel is cached per back-stack entry, so this initializer and its start() call
        // run only once per entry, not on every recomposition.
        val vm: StlInTransitViewModel = viewModel(
            factory = InitializerViewModelFactoryBuilder().apply {
                // Start the ViewModel as soon as it is created.
                addInitializer(StlInTransitViewModel::class) {
                    createSavedStateHandle()
                    StlInTransitViewModel(deps, arg.payoutId).also { it.start() }
                }
            }.build(),
        )
        // Collection pauses while the entry's lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        StlInTransitScreen(state, vm::onEvent)
    }
}
