/*
 * Registers the consent route, builds its ConsentViewModel and connects the ViewModel's state,
 * effects and event handler to ConsentScreen.
 */
package com.ixnevel.merchant.feature.launch.consent

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

fun NavGraphBuilder.consentDestination(nav: AppNavigator) {
    composable<Routes.Consent> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            // The initializer runs only when the ViewModel is first created for this back stack
            // entry. Later recompositions reuse the stored instance, so start() runs once.
            initializer {
                createSavedStateHandle()
                ConsentViewModel(graph).also { it.start() }
            }
        }
        val vm = viewModel<ConsentViewModel>(factory = factory)
        // Collection stops while the lifecycle is below STARTED. The screen then keeps the last
        // collected state.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(effects = vm.effects, nav = nav)
        // remember(vm) keeps one bound reference for each ViewModel, so ConsentScreen is not given
        // a new lambda on every recomposition.
        ConsentScreen(state = state, onEvent = remember(vm) { vm::onEvent })
    }
}
