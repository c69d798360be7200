/*
 * Registers the KycStSubmitted route destination, where a view model built from the composition's
 * app graph is started, its state collected with lifecycle awareness, its effects handed to the
 * navigator, and the screen rendered with its event handler.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_submitted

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

fun NavGraphBuilder.kycStSubmittedDestination(nav: AppNavigator) {
    composable<Routes.KycStSubmitted> {
        val appGraph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The initializer runs only when the view model is first created, so start() is
                // not repeated on recomposition or configuration change.
                KycStSubmittedViewModel(appGraph).apply { start() }
            }
        }
        val vm: KycStSubmittedViewModel = viewModel(factory = factory)
        val loadable by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycStSubmittedScreen(loadable, vm::onEvent)
    }
}
