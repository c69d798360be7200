/*
 * Registers the DownloadDone route and wires its screen together. It builds the view model from
 * the app graph in the composition local and collects its state in a lifecycle-aware way. It sends
 * navigation effects to the navigator and passes screen events back to the view model.
 */
package com.ixnevel.merchant.feature.receipts.download_done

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

/** Registers the download-done receipt screen. */
fun NavGraphBuilder.downloadDoneDestination(nav: AppNavigator) {
    composable<Routes.DownloadDone> {
        val graph = LocalAppGraph.current
        // The factory runs only when no view model exists yet for this back stack entry, so start
        // is called once per entry and not on each recomposition.
        val vm: DownloadDoneViewModel = viewModel(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                DownloadDoneViewModel(graph).also { it.start() }
            }
        })
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keying remember on vm keeps the same handler across recompositions.
        DownloadDoneScreen(state = ui, onEvent = remember(vm) { vm::onEvent })
    }
}
