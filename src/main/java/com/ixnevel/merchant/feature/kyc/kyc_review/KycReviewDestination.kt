/*
 * Registers the KYC review route in the navigation graph, building a view model per back-stack
 * entry from the app graph and binding its state, effects and event handler to the screen.
 */
package com.ixnevel.merchant.feature.kyc.kyc_review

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

fun NavGraphBuilder.kycReviewDestination(nav: AppNavigator) {
    composable<Routes.KycReview> {
        val graph = LocalAppGraph.current
        // The saved state handle is created so it is registered for this entry, even though the view model does not take it.
        val vm: KycReviewViewModel =
            viewModel(factory = viewModelFactory { initializer { createSavedStateHandle(); KycReviewViewModel(graph).apply { start() } } })
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember(vm) keeps one handler reference per view model, so the screen gets a stable
        // callback across recompositions.
        KycReviewScreen(ui, remember(vm) { vm::onEvent })
    }
}
