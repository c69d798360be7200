/*
 * Registers the typed viewer destination: the route supplies the document type, the app graph
 * builds the view model, and its state, effects and event handler feed the screen.
 */
package com.ixnevel.merchant.feature.launch.legal_doc_view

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
 * Registers the legal-document viewer destination.
 */
fun NavGraphBuilder.legalDocViewDestination(nav: AppNavigator) {
    composable<Routes.LegalDocView> { entry ->
        val route = entry.toRoute<Routes.LegalDocView>()
        val graph = LocalAppGraph.current
        // viewModel ties the instance to this back-stack entry, so the initializer runs once per
        // entry and recompositions reuse it.
        val vm: LegalDocViewViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // Attaches saved state to the owner before the view model is built.
                    createSavedStateHandle()
                    // start() runs only here, once per new view model, not on every recomposition.
                    LegalDocViewViewModel(graph, route.documentType).apply { start() }
                }
            },
        )
        // Collection pauses while the entry's lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        LegalDocViewScreen(state = state, onEvent = vm::onEvent)
    }
}
