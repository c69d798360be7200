/*
 * Registers the periodic review screen in the navigation graph. Each visit builds a view model
 * from the app graph read from composition, starts it once, renders its state and passes its
 * navigation effects to the navigator.
 */
package com.ixnevel.merchant.feature.kyc.kyc_periodic_review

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

fun NavGraphBuilder.kycPeriodicReviewDestination(nav: AppNavigator) {
    composable<Routes.KycPeriodicReview> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                // The saved-state handle is created but this view model does not use it
                createSavedStateHandle()
                // start() runs only when the factory creates a new instance, so a view model
                // already stored for this back-stack entry is not started again.
                KycPeriodicReviewViewModel(graph).apply { start() }
            }
        }
        val vm: KycPeriodicReviewViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Remembering the reference per view model keeps one lambda across recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        KycPeriodicReviewScreen(state = ui, onEvent = onEvent)
    }
}
