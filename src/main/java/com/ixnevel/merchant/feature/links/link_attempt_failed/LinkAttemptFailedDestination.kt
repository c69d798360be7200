/*
 * Binds the Routes.LinkAttemptFailed route to its screen. The route's paymentLinkId is read from
 * the back-stack entry, and a LinkAttemptFailedViewModel is built from the app graph and that id.
 * Its state and effects are then wired to the screen and the navigator.
 */
package com.ixnevel.merchant.feature.links.link_attempt_failed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects
import androidx.navigation.NavGraphBuilder

// Destination wiring for the link attempt failed screen.

fun NavGraphBuilder.linkAttemptFailedDestination(nav: AppNavigator) =
    composable<Routes.LinkAttemptFailed> { entry ->
        val linkId = entry.toRoute<Routes.LinkAttemptFailed>().paymentLinkId
        val graph  = LocalAppGraph.current
        val vm: LinkAttemptFailedViewModel = viewModel(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // start() runs inside the initializer, so it fires only when the ViewModel is
                // first created for this entry, not on every recomposition.
                LinkAttemptFailedViewModel(graph, linkId).also { it.start() }
            }
        })
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Remembering the method reference per ViewModel hands the screen the same callback object
        // across recompositions.
        LinkAttemptFailedScreen(state, remember(vm) { vm::onEvent })
    }
