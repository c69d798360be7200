/*
 * Registers the KYC review route. It builds the route's view model from the app graph, collects
 * its state while the lifecycle is active, sends its effects to the navigator and renders the
 * screen.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_review

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.kycStReviewDestination(nav: AppNavigator) {
    composable<Routes.KycStReview> {
        val g = LocalAppGraph.current
        // The initializer runs only when no view model exists for this back-stack entry, so
        // start() runs once per entry and not on every recomposition.
        val vm: KycStReviewViewModel = viewModel(factory = viewModelFactory { initializer { createSavedStateHandle(); KycStReviewViewModel(g).also { it.start() } } })
        val st by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycStReviewScreen(st, vm::onEvent)
    }
}
