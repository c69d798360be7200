/*
 * Registers the link-list destination. It builds one LinkListViewModel per back-stack entry and
 * collects its state. Navigation effects go to the navigator, and the screen receives a stable
 * event callback.
 */
package com.ixnevel.merchant.feature.links.link_list

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

/**
 * Wires [LinkListScreen] into the `Routes.LinkList` destination; navigation
 * effects drain through [NavEffects].
 */
fun NavGraphBuilder.linkListDestination(nav: AppNavigator) {
    composable<Routes.LinkList> {
        val graph = LocalAppGraph.current
        // The view model is created with a saved-state handle and started once.
        val vm: LinkListViewModel = viewModel(
            factory = viewModelFactory {
                // The initializer runs only when this entry has no view model yet, so start() runs
                // once per creation, not on every recomposition.
                initializer {
                    createSavedStateHandle()
                    LinkListViewModel(graph).also { it.start() }
                }
            }
        )
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember(vm) keeps the same callback reference across recompositions, so the screen does
        // not get a new lambda each time.
        LinkListScreen(state, remember(vm) { vm::onEvent })
    }
}
