/*
 * Registers the support chat screen in the navigation graph. It reads the conversation id from the
 * typed route and builds the view model from the app graph. It then connects the view model's
 * state, navigation effects and event handler to the screen.
 */
package com.ixnevel.merchant.feature.support.support_chat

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

fun NavGraphBuilder.supportChatDestination(nav: AppNavigator) {
    composable<Routes.SupportChat> { entry ->
        val route = entry.toRoute<Routes.SupportChat>()
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The initializer runs only when this back stack entry has no view model yet, so
                // start() runs once per entry rather than on every recomposition.
                SupportChatViewModel(graph, route.conversationId).also { it.start() }
            }
        }
        val vm: SupportChatViewModel = viewModel(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember(vm) keeps one handler reference per view model, so the screen does not get a
        // new lambda on each recomposition.
        SupportChatScreen(state, remember(vm) { vm::onEvent })
    }
}
