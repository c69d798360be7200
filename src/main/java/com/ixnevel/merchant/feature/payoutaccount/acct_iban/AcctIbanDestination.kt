/*
 * Adds the AcctIban route to the navigation graph and binds its screen to a view model built from
 * the app graph. The view model's state feeds the screen, its effects go to the navigator, and
 * screen input flows back through onEvent.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_iban

import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.getValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.acctIbanDestination(nav: AppNavigator) {
    composable<Routes.AcctIban> {
        val graph = LocalAppGraph.current
        val vm = viewModel<AcctIbanViewModel>(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when no view model is stored for this entry, so
                    // start() is called once and not again on recomposition.
                    AcctIbanViewModel(graph).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED and resumes with the latest
        // state.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        AcctIbanScreen(state = ui, onEvent = vm::onEvent)
    }
}
