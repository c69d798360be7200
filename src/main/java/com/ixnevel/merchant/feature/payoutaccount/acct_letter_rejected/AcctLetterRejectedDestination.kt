/*
 * Registers the rejected account-letter screen in the navigation graph, building its view model
 * from the app graph and the route's payoutAccountId, rendering its state and passing its effects
 * to the navigator.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_letter_rejected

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

fun NavGraphBuilder.acctLetterRejectedDestination(nav: AppNavigator) {
    composable<Routes.AcctLetterRejected> { entry ->
        val args = entry.toRoute<Routes.AcctLetterRejected>()
        val graph = LocalAppGraph.current
        // The factory runs only when this back-stack entry has no view model yet, so start() fires
        // once per entry, not on every recomposition.
        val vm = viewModel<AcctLetterRejectedViewModel>(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    AcctLetterRejectedViewModel(graph, args.payoutAccountId).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember(vm) keeps one method reference per view model instead of a new lambda each
        // recomposition.
        AcctLetterRejectedScreen(state = state, onEvent = remember(vm) { vm::onEvent })
    }
}
