/*
 * Adds the KYC regulatory route to the navigation graph, builds its view model from the app graph
 * and saved route state, then feeds the view model's state to the screen and its effects to the
 * navigator.
 */
package com.ixnevel.merchant.feature.kyc.kyc_regulatory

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

fun NavGraphBuilder.kycRegulatoryDestination(nav: AppNavigator) {
    composable<Routes.KycRegulatory> {
        val appGraph = LocalAppGraph.current
        // The view model is started as soon as the factory creates it.
        val vm: KycRegulatoryViewModel = viewModel(
            factory = viewModelFactory { initializer { KycRegulatoryViewModel(appGraph, createSavedStateHandle()).also { it.start() } } },
        )
        // State is collected only while this entry's lifecycle is at least started.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Remembering the bound reference per view model keeps onEvent the same object across
        // recompositions.
        KycRegulatoryScreen(state = ui, onEvent = remember(vm) { vm::onEvent })
    }
}
