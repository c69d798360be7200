/*
 * Registers the limit-request-status destination in the navigation graph. It reads the typed
 * route, creates or reuses the view model in the current store owner, and collects its state in a
 * lifecycle-aware way. Navigation effects go to the navigator, and the screen is rendered with the
 * state and an event callback.
 */
package com.ixnevel.merchant.feature.limits.limits_request_status

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Typed destination for the limit-request-status screen. Parses the route,
 * builds the screen-scoped VM through the factory + `viewModel(factory=…)` +
 * `start()`, collects state, wires effects, and renders `LimitsRequestStatusScreen`.
 */
fun NavGraphBuilder.limitsRequestStatusDestination(nav: AppNavigator) {
    composable<Routes.LimitsRequestStatus> { entry ->
        val route = entry.toRoute<Routes.LimitsRequestStatus>()
        val graph = LocalAppGraph.current
        // Throws with this message when the composition provides no store owner, because the view
        // model has nowhere to live.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // The initializer runs only when the owner's store holds no such view model yet, so
        // start() runs once per instance and not on every recomposition.
        val vm: LimitsRequestStatusViewModel = viewModel(
            viewModelStoreOwner = owner,
            factory = InitializerViewModelFactoryBuilder().apply {
                initializer {
                    createSavedStateHandle()
                    LimitsRequestStatusViewModel(graph, route.limitRequestId).also { it.start() }
                }
            }.build(),
        )
        // Collection pauses while the lifecycle is below STARTED and resumes after.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, the callback stays the same object across recompositions, so the screen is
        // not handed a new lambda each time.
        val onEvent = remember(vm) { vm::onEvent }
        LimitsRequestStatusScreen(state, onEvent)
    }
}
