/*
 * Registers the docs-sent screen on the navigation graph. The typed route supplies the hold id,
 * and a factory builds the view model from the app graph and starts it. The screen then renders
 * the collected state, while NavEffects passes the view model's effects to the navigator.
 */
package com.ixnevel.merchant.feature.kyc.docs_sent

import androidx.compose.runtime.getValue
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

/**
 * The docs_sent screen. Reads `holdId` from the route and hands it to the VM.
 */
fun NavGraphBuilder.docsSentDestination(nav: AppNavigator) {
    composable<Routes.DocsSent> { entry ->
        val args = entry.toRoute<Routes.DocsSent>()
        val graph = LocalAppGraph.current
        val vm =
            viewModel<DocsSentViewModel>(
                factory =
                    viewModelFactory {
                        // The initializer runs only when this entry's ViewModelStore holds no
                        // DocsSentViewModel yet, so start() runs once per back-stack entry rather
                        // than on every recomposition.
                        initializer {
                            // The entry's SavedStateHandle is created, though the VM doesn't take it.
                            createSavedStateHandle()
                            DocsSentViewModel(graph, args.holdId).also { it.start() }
                        }
                    },
            )
        // State is collected only while the entry is at least STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        DocsSentScreen(state = state, onEvent = vm::onEvent)
    }
}
