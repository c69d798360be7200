/*
 * Registers the composable destination for Routes.KycStRejected: it reads the app graph from
 * LocalAppGraph, obtains a KycStRejectedViewModel scoped to the back stack entry, collects its
 * state in a lifecycle-aware way and renders KycStRejectedScreen with it. The view model's effects
 * go to NavEffects along with the navigator, and screen events are sent back through vm.onEvent.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_rejected

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.kycStRejectedDestination(nav: AppNavigator) {
    composable<Routes.KycStRejected> {
        val graph = LocalAppGraph.current
        // The saved state handle is created for the entry but not passed to this view model.
        val vm: KycStRejectedViewModel = viewModel(factory = viewModelFactory { initializer { createSavedStateHandle(); KycStRejectedViewModel(graph).also { v -> v.start() } } })
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember(vm) keeps one callback instance for each view model, so recompositions pass the
        // screen the same lambda.
        KycStRejectedScreen(state, remember(vm) { vm::onEvent })
    }
}
