/*
 * Registers the AcctLetter route. It reads the app graph from composition and gets or creates the
 * retained ViewModel. It collects that ViewModel's state with lifecycle awareness and passes its
 * effects to the navigator, while the screen sends user events back to onEvent.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_letter

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Navigation-side wiring only: the right DI graph,
 * retained VM, effects, screen. No logic here.
 */
fun NavGraphBuilder.acctLetterDestination(nav: AppNavigator) {
    composable<Routes.AcctLetter> {
        val graph = LocalAppGraph.current
        val vm: AcctLetterViewModel = viewModel(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // start() sits inside the initializer, so it runs only when the factory builds a
                // new instance, not on recomposition or reuse.
                AcctLetterViewModel(graph).also { it.start() }
            }
        })
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        AcctLetterScreen(state = state, onEvent = vm::onEvent)
    }
}
