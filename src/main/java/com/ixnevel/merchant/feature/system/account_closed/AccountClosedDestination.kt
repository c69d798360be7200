/*
 * Wires the account-closed route into navigation. It decodes the closure id from the route, builds
 * the view model once per back-stack entry, and passes that model's state and events on to the
 * screen.
 */
package com.ixnevel.merchant.feature.system.account_closed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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

fun NavGraphBuilder.accountClosedDestination(nav: AppNavigator) = composable<Routes.AccountClosed> {
    val me: Routes.AccountClosed = it.toRoute()
    val graph = LocalAppGraph.current
    // The factory runs only when this back-stack entry has no view model yet, so start is called
    // once rather than on every recomposition.
    val vm: AccountClosedViewModel = viewModel(
        factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                AccountClosedViewModel(graph, me.closureId).also(AccountClosedViewModel::start)
            }
        },
    )
    val ui by vm.state.collectAsStateWithLifecycle()
    NavEffects(vm.effects, nav)
    // remember(vm) keeps the same onEvent reference across recompositions.
    AccountClosedScreen(state = ui, onEvent = remember(vm) { vm::onEvent })
}
