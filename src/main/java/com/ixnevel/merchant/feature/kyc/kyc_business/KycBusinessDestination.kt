/*
 * Registers the business KYC route in the navigation graph. Each entry builds its view model from
 * the app graph, collects its state with lifecycle awareness, sends its effects to the navigator
 * and passes the state and an event callback to the screen.
 */
package com.ixnevel.merchant.feature.kyc.kyc_business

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

fun NavGraphBuilder.kycBusinessDestination(nav: AppNavigator) {
    composable<Routes.KycBusiness> {
        val graph = LocalAppGraph.current
        val vm: KycBusinessViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() runs inside the initializer, so it fires only when the view model is
                    // first created, not on each recomposition.
                    KycBusinessViewModel(graph).also { it.start() }
                }
            },
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, so the screen gets the same callback until the view model changes.
        val onEvent = remember(vm) { vm::onEvent }
        KycBusinessScreen(ui, onEvent)
    }
}
