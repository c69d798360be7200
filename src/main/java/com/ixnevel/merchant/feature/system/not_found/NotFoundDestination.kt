/*
 * Adds the NotFound route to the navigation graph and connects a NotFoundViewModel, built from the
 * app graph in LocalAppGraph, to NotFoundScreen. NavEffects passes the view model's effects to the
 * navigator, and the screen sends user events to onEvent.
 */
package com.ixnevel.merchant.feature.system.not_found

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
 * Registers the not-found route into the navigation graph.
 */
public fun NavGraphBuilder.notFoundDestination(nav: AppNavigator) {
    composable<Routes.NotFound> {
        val graph = LocalAppGraph.current
        val vm = viewModel<NotFoundViewModel>(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The factory runs only when this back-stack entry has no view model yet, so
                    // start() is called once per entry and not on every recomposition.
                    NotFoundViewModel(graph).also { it.start() }
                }
            },
        )
        NavEffects(vm.effects, nav)
        NotFoundScreen(vm::onEvent)
    }
}
