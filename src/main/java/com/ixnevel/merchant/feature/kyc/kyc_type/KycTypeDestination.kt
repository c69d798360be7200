/*
 * Adds the KycType route to the navigation graph and wires its screen to a view model built from
 * the app graph. State flows from the view model to KycTypeScreen, UI events return through
 * onEvent, and one-off effects go to the navigator through NavEffects.
 */
package com.ixnevel.merchant.feature.kyc.kyc_type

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

fun NavGraphBuilder.kycTypeDestination(nav: AppNavigator) {
    composable(Routes.KycType::class) {
        val graph = LocalAppGraph.current
        val vm: KycTypeViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // Builds the saved-state handle from the creation extras; the view model does not take it.
                    createSavedStateHandle()
                    // start() sits inside the initializer, so it runs once per created view model;
                    // recompositions receive the cached instance and skip it.
                    KycTypeViewModel(graph).also { it.start() }
                }
            },
        )
        // Collection pauses when the lifecycle drops below started, so the screen only reads state
        // while visible.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycTypeScreen(state, vm::onEvent)
    }
}
