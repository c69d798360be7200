/*
 * Registers the account-terminated route. It builds the view model from the app graph, collects
 * its state in a lifecycle-aware way, sends its effects to the navigator and passes state and
 * events to the screen.
 */
package com.ixnevel.merchant.feature.system.account_terminated

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.accountTerminatedDestination(nav: AppNavigator) {
    composable<Routes.AccountTerminated> {
        val graph = LocalAppGraph.current
        val vm: AccountTerminatedViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when this back stack entry has no cached view
                    // model, so start is called once per entry and not on every recomposition.
                    AccountTerminatedViewModel(graph).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        val ui = state
        // Keying the method reference on the view model keeps one stable callback across
        // recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        AccountTerminatedScreen(ui, onEvent)
    }
}
