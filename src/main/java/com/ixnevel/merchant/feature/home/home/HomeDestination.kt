/*
 * Registers the Home route in the navigation graph. When the route is shown, a factory builds a
 * HomeViewModel from the app graph held in LocalAppGraph. The screen reads the ViewModel's state
 * in a lifecycle-aware way and hands its effects to NavEffects with the navigator. It then renders
 * HomeScreen inside the Home tab root.
 */
package com.ixnevel.merchant.feature.home.home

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
import com.ixnevel.merchant.ui.navigation.Destination
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.navigation.TabRoot
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Home nav wiring: builds the [HomeViewModel] from the app graph, forwards its
 * effects to the navigator and shows [HomeScreen] inside the Home tab root.
 */
fun NavGraphBuilder.homeDestination(nav: AppNavigator) {
    composable<Routes.Home> {
        val graph = LocalAppGraph.current
        // The ViewModel is created from the app graph and started once on creation.
        val factory = viewModelFactory {
            initializer<HomeViewModel> {
                createSavedStateHandle()
                HomeViewModel(graph).also { it.start() }
            }
        }
        // viewModel caches the instance in the current back stack entry's store, so the factory,
        // and with it start(), runs only when this entry has no HomeViewModel yet; recompositions
        // reuse it.
        val vm: HomeViewModel = viewModel(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        TabRoot(Destination.HOME, nav) {
            // remember(vm) keeps one function reference per ViewModel, so HomeScreen gets a stable
            // callback across recompositions.
            HomeScreen(state, remember(vm) { vm::onEvent })
        }
    }
}
