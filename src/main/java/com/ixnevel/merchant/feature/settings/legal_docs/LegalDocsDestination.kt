/*
 * Registers the legal-documents route, building its view model from the app graph taken from the
 * composition, then feeding collected state into the screen and passing the view model's effects
 * with the navigator to NavEffects.
 */
package com.ixnevel.merchant.feature.settings.legal_docs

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

/** Navigation destination for the legal-documents screen. */
fun NavGraphBuilder.legalDocsDestination(nav: AppNavigator) =
    composable<Routes.LegalDocs> {
        val graph = LocalAppGraph.current
        val vm: LegalDocsViewModel =
            viewModel(
                factory = viewModelFactory {
                    // The initializer runs only when this back-stack entry has no view model yet,
                    // so start() runs once per entry, not on every recomposition.
                    initializer {
                        // The saved-state handle is created but not used by this screen.
                        createSavedStateHandle()
                        LegalDocsViewModel(graph).apply { start() }
                    }
                },
            )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember keeps one callback per view model, so the screen gets the same function
        // reference across recompositions.
        LegalDocsScreen(state, onEvent = remember(vm) { vm::onEvent })
    }
