/*
 * Registers the KycIdExpired route and connects it to its view model. The factory captures the
 * current AppGraph and calls start() only when it creates the instance, so recompositions reuse
 * the same view model without starting it again. State is collected with lifecycle awareness,
 * effects are passed to the navigator, and screen events go to onEvent.
 */
package com.ixnevel.merchant.feature.kyc.kyc_id_expired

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

fun NavGraphBuilder.kycIdExpiredDestination(nav: AppNavigator) {
    composable<Routes.KycIdExpired> {
        val graph = LocalAppGraph.current
        val vm: KycIdExpiredViewModel = viewModel(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                KycIdExpiredViewModel(graph).also { it.start() }
            }
        })
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycIdExpiredScreen(state, onEvent = vm::onEvent)
    }
}
