/*
 * Builds the change-confirmation destination: it reads the route's changeId from the back stack
 * entry, creates a ViewModel for that change once, and connects the ViewModel's state and effects
 * to the screen and the navigator.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_change_confirm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

/** Nav child for [AcctChangeConfirmScreen]: route + ViewModel wiring. */
fun NavGraphBuilder.acctChangeConfirmDestination(nav: AppNavigator) {
    composable<Routes.AcctChangeConfirm> { entry ->
        val route = entry.toRoute<Routes.AcctChangeConfirm>()
        val graph = LocalAppGraph.current
        // The ViewModel is scoped to this back stack entry, so the initializer and start() run
        // once per entry, not on each recomposition or rotation.
        val vm: AcctChangeConfirmViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    AcctChangeConfirmViewModel(graph, route.changeId).also { it.start() }
                }
            },
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember keeps one handler reference per ViewModel, so the screen gets a stable
        // callback.
        AcctChangeConfirmScreen(ui, remember(vm) { vm::onEvent })
    }
}
