/*
 * Wires the member-removed route into navigation. A factory that captures the app graph from
 * composition creates the view model once for each back-stack entry.
 */
package com.ixnevel.merchant.feature.team.member_removed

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

/**
 * Registers the member-removed route: builds its view model from the app graph, collects its state,
 * forwards its navigation effects to [nav] and hands screen events back to the view model.
 */
fun NavGraphBuilder.memberRemovedDestination(nav: AppNavigator) {
    composable<Routes.MemberRemoved> {
        val graph = LocalAppGraph.current
        val vm: MemberRemovedViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // This runs inside the initializer because the SavedStateHandle is built from
                    // the creation extras only available there; its result is not kept.
                    createSavedStateHandle()
                    // start runs only when the factory creates a new instance, so recompositions
                    // reuse the stored view model without starting it again.
                    MemberRemovedViewModel(graph).also { it.start() }
                }
            },
        )
        val loadable by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        MemberRemovedScreen(loadable, vm::onEvent)
    }
}
