/*
 * Registers the email-code destination in the navigation graph. Each entry gets its
 * EmailSentViewModel built from the app graph, collects its state while the lifecycle allows,
 * passes its one-time effects to the navigator, and renders the screen with the graph's current
 * time.
 */
package com.ixnevel.merchant.feature.signup.email_sent

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.signup.kit.CodeUi
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Route → screen VM → screen, with one-time NavEffects. */
fun NavGraphBuilder.emailSentDestination(nav: AppNavigator) {
    composable<Routes.EmailSent> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // This initializer runs only when the entry's ViewModel store has no instance yet,
                // so start() fires once per back stack entry, not on every recomposition.
                EmailSentViewModel(graph).also { it.start() }
            }
        }
        val vm: EmailSentViewModel = viewModel(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)

        // The time comes from the graph's clock rather than the system clock and is read again
        // whenever this content recomposes.
        val now = graph.now()
        EmailSentScreen(state, now, vm::onEvent)
    }
}
