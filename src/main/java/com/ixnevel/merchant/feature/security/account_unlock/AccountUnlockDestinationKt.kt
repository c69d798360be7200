/*
 * Registers the account-unlock route. It builds the screen's view model from the app graph in
 * `LocalAppGraph`, collects its state and routes its effects to the navigator.
 */
package com.ixnevel.merchant.feature.security.account_unlock

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Registers the [Routes.AccountUnlock] destination.
 */
fun NavGraphBuilder.accountUnlockDestination(nav: AppNavigator) {
    composable<Routes.AccountUnlock> {
        val graph = LocalAppGraph.current
        // The factory runs only when no view model exists yet for this back-stack entry, so
        // `start()` runs once rather than on every recomposition.
        val vm: AccountUnlockViewModel = viewModel {
            createSavedStateHandle()
            AccountUnlockViewModel(graph).also { it.start() }
        }
        // Collection pauses while the lifecycle is below STARTED.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        AccountUnlockScreen(ui, vm::onEvent)
    }
}
