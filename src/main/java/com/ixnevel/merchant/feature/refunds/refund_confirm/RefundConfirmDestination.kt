/*
 * Registers the Refund Confirm screen in the navigation graph: a view model built from the app
 * graph supplies lifecycle-aware state to the screen, and the screen sends user events back to it.
 */
package com.ixnevel.merchant.feature.refunds.refund_confirm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

/**
 * Registers the Refund Confirm route. The view model is built from the app graph
 * and started on creation; its navigation effects are handled by `NavEffects`.
 */
fun NavGraphBuilder.refundConfirmDestination(nav: AppNavigator) {
    composable<Routes.RefundConfirm> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // start() is called inside the initializer, so it runs only when the store creates
                // a new view model, not on every recomposition.
                RefundConfirmViewModel(graph).also { it.start() }
            }
        }
        val vm: RefundConfirmViewModel = viewModel(factory = factory)
        // Collection pauses while the lifecycle is below STARTED, so state is not gathered for a
        // hidden screen.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // The remembered reference stays stable per view model, so recomposition does not hand the
        // screen a new callback.
        RefundConfirmScreen(state = ui, onEvent = remember(vm) { vm::onEvent })
    }
}
