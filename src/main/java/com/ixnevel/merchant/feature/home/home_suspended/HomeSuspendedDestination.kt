/*
 * Adds the Routes.HomeSuspended destination, which gets a HomeSuspendedViewModel built from the
 * app graph, collects its state, passes its effects to the navigator, and draws
 * HomeSuspendedScreen under the Home tab, sending screen events to vm.onEvent.
 */
package com.ixnevel.merchant.feature.home.home_suspended

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Destination
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.navigation.TabRoot
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.homeSuspendedDestination(nav: AppNavigator) {
    composable<Routes.HomeSuspended> {
        // The graph is read here because a composition local can only be read during composition,
        // not inside the factory lambda.
        val graph = LocalAppGraph.current
        val vm = viewModel<HomeSuspendedViewModel>(
            factory = InitializerViewModelFactoryBuilder().apply {
                addInitializer(HomeSuspendedViewModel::class) {
                    createSavedStateHandle()
                    // The initializer runs only when the store holds no instance, so start() runs
                    // once per back-stack entry.
                    HomeSuspendedViewModel(graph).also { it.start() }
                }
            }.build()
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        TabRoot(Destination.HOME, nav) { HomeSuspendedScreen(state, vm::onEvent) }
    }
}
