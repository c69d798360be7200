/*
 * Registers the account-intro route. When shown, it gets a view model built from the app graph,
 * draws the screen from that view model's state, sends screen events back to it and passes its
 * effects to the navigator.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_intro

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Wires the account-intro route: owns the VM and forwards its effects to the navigator. */
fun NavGraphBuilder.acctIntroDestination(nav: AppNavigator) {
    composable<Routes.AcctIntro> {
        val graph = LocalAppGraph.current
        val vm: AcctIntroViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when this back-stack entry has no view model yet,
                    // so start() fires once per entry and not on recomposition or configuration
                    // change.
                    AcctIntroViewModel(graph).apply { start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED, so the screen redraws only while
        // visible.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        AcctIntroScreen(state = state, onEvent = vm::onEvent)
    }
}
