/*
 * Connects the export-preparing route to navigation. It decodes the typed route to get the export
 * id, builds a view model scoped to the back stack entry, and feeds that view model's state and
 * effects into the screen.
 */
package com.ixnevel.merchant.feature.exports.export_preparing

import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Registers the export-preparing screen, backed by a view model built from the route's export id. */
internal fun NavGraphBuilder.exportPreparingDestination(nav: AppNavigator) {
    composable<Routes.ExportPreparing> { entry ->
        val args = entry.toRoute<Routes.ExportPreparing>()
        val di = LocalAppGraph.current
        val vm = viewModel<ExportPreparingViewModel>(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when this entry has no view model yet, so start()
                    // is called once per entry rather than on every recomposition.
                    ExportPreparingViewModel(di, args.exportId).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below started, and the screen always reads the
        // latest value.
        val state = vm.state.collectAsStateWithLifecycle().value
        NavEffects(effects = vm.effects, nav = nav)
        ExportPreparingScreen(state = state, onEvent = vm::onEvent)
    }
}
