/*
 * Registers the CREATED route so its back-stack entry gets a CreatedViewModel, renders
 * CreatedScreen from that model's state with lifecycle-aware collection, and hands the model's
 * effects to NavEffects along with the shared navigator.
 */
package com.ixnevel.merchant.feature.signup.created

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * CREATED — the post-signup screen. Navigation requested by the view model is
 * carried out by `NavEffects`.
 */
fun NavGraphBuilder.createdDestination(nav: AppNavigator) {
    composable<Routes.Created> {
        val graph = LocalAppGraph.current
        val vm: CreatedViewModel = viewModel {
            createSavedStateHandle()
            // start() runs inside the factory lambda, so it is called once per created view model,
            // not on every recomposition.
            CreatedViewModel(graph).also { it.start() }
        }
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        CreatedScreen(state = ui, onEvent = vm::onEvent)
    }
}
