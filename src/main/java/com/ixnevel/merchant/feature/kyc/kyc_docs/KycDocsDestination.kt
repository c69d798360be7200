/*
 * Adds the KycDocs route to the navigation graph and builds its view model from the app graph. It
 * then feeds the view model's state to the screen, sends its effects to navigation and passes
 * screen events back to it.
 */
package com.ixnevel.merchant.feature.kyc.kyc_docs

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

/** Registers the KycDocs screen. */
fun NavGraphBuilder.kycDocsDestination(nav: AppNavigator) {
    composable<Routes.KycDocs> {
        val graph = LocalAppGraph.current
        val vm: KycDocsViewModel = viewModel(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The initializer runs only when no view model exists for this entry, so start()
                // fires once rather than on every recomposition.
                KycDocsViewModel(graph).apply { start() }
            }
        })
        val s by vm.state.collectAsStateWithLifecycle()
        vm.effects.NavEffects(nav)
        KycDocsScreen(s, vm::onEvent)
    }
}
