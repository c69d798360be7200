/*
 * Registers the member-saved route: a factory builds the view model from the app graph and starts
 * it, then its state and effects feed the screen and navigation.
 */
package com.ixnevel.merchant.feature.team.member_saved

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** NavGraph wiring for the member-saved terminal screen. */
fun NavGraphBuilder.memberSavedDestination(nav: AppNavigator) {
    composable<Routes.MemberSaved> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            // The initializer runs only when the view model is first created for this back-stack
            // entry, so start() is not repeated on recomposition.
            initializer {
                createSavedStateHandle()
                MemberSavedViewModel(graph).also { it.start() }
            }
        }
        val vm: MemberSavedViewModel = viewModel(factory = factory)
        // Collection pauses while the lifecycle is below STARTED.
        val loadable by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        MemberSavedScreen(state = loadable, onEvent = vm::onEvent)
    }
}
