/*
 * Registers the limit-requested route, decodes its limitRequestId, builds a
 * LimitRequestedViewModel scoped to the back-stack entry, and feeds its state and effects to the
 * screen.
 */
package com.ixnevel.merchant.feature.limits.limit_requested

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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

/** Navigation destination for the limit-requested screen. */
fun NavGraphBuilder.limitRequestedDestination(nav: AppNavigator) {
    composable<Routes.LimitRequested> { entry ->
        val route = entry.toRoute<Routes.LimitRequested>()
        // Read during composition, because the initializer lambda cannot call composables.
        val graph = LocalAppGraph.current
        val vm: LimitRequestedViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    LimitRequestedViewModel(
                        graph = graph,
                        limitRequestId = route.limitRequestId,
                    ).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        LimitRequestedScreen(state, vm::onEvent)
    }
}
