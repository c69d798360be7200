/*
 * Registers the Routes.Email destination: it builds an EmailViewModel from the app graph, passes
 * the view model's state to EmailScreen and sends its effects to the navigator.
 */
package com.ixnevel.merchant.feature.signup.email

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

/** Wires [EmailScreen] to the nav graph. */
fun NavGraphBuilder.emailDestination(nav: AppNavigator) {
    composable<Routes.Email> {
        val graph = LocalAppGraph.current
        // The factory runs only when this back-stack entry has no EmailViewModel yet, so start()
        // is not repeated on recomposition.
        val vm: EmailViewModel = viewModel {
            createSavedStateHandle()
            EmailViewModel(graph).also { it.start() }
        }
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        EmailScreen(state = state, onEvent = vm::onEvent)
    }
}
