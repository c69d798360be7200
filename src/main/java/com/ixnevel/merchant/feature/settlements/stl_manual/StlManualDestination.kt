/*
 * Wires the manual-settlement route into navigation: a view model built from the app graph feeds
 * lifecycle-aware state to the screen, screen events go back to its onEvent, and one-off effects
 * go to the navigator.
 */
package com.ixnevel.merchant.feature.settlements.stl_manual

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Registers the manual-settlement screen: its [StlManualViewModel] is built against the app
 * graph read from [LocalAppGraph] and started on creation; its effects are drained into [nav].
 */
internal fun NavGraphBuilder.stlManualDestination(nav: AppNavigator) {
    composable<Routes.StlManual> {
        val graph = LocalAppGraph.current
        val vm: StlManualViewModel = viewModel(
            factory = InitializerViewModelFactoryBuilder().apply {
                addInitializer(StlManualViewModel::class) {
                    createSavedStateHandle()
                    // The initializer runs only when this back-stack entry has no cached view
                    // model, so start() is called once per entry rather than on every
                    // recomposition.
                    StlManualViewModel(graph).also { it.start() }
                }
            }.build()
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        vm.effects.NavEffects(nav)
        // remember(vm) keeps one onEvent reference for as long as the view model stays the same.
        StlManualScreen(state = ui, onEvent = remember(vm) { vm::onEvent })
    }
}
