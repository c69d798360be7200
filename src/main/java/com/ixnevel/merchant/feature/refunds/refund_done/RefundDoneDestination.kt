/*
 * Registers the refund-done screen in the navigation graph: the typed route supplies the refund
 * id, a factory builds and starts RefundDoneViewModel from the app graph, and the screen renders
 * the ViewModel's lifecycle-collected state while NavEffects hands its effects to the navigator.
 */
package com.ixnevel.merchant.feature.refunds.refund_done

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

/**
 * Refund Done route — arg from [Routes.RefundDone].
 */
fun NavGraphBuilder.refundDoneDestination(nav: AppNavigator) {
    composable<Routes.RefundDone> { backStackEntry ->
        val route: Routes.RefundDone = backStackEntry.toRoute()
        val graph = LocalAppGraph.current
        val factory =
            viewModelFactory {
                initializer {
                    // The saved-state handle is set up for the ViewModel scope but not used by this screen.
                    createSavedStateHandle()
                    RefundDoneViewModel(graph, route.refundId)
                        .also { it.start() }
                }
            }
        // The factory runs only when this back-stack entry has no ViewModel yet, so start() fires
        // once per entry rather than on every recomposition.
        val vm: RefundDoneViewModel = viewModel(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, so RefundDoneScreen keeps one stable callback across recompositions.
        val on = remember(vm) { vm::onEvent }
        RefundDoneScreen(state, on)
    }
}
