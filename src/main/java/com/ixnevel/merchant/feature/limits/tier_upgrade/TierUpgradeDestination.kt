/*
 * Registers the tier upgrade route in the navigation graph. A factory reads the app graph from the
 * composition and builds the view model. The screen collects its state, sends its effects to the
 * navigator, and passes screen events and resumes to `onEvent`.
 */
package com.ixnevel.merchant.feature.limits.tier_upgrade

import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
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

fun NavGraphBuilder.tierUpgradeDestination(nav: AppNavigator) {
    composable<Routes.TierUpgrade> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The view model is kept for this back stack entry, so the factory runs once and
                // `start()` is not repeated on recomposition.
                TierUpgradeViewModel(graph).also { it.start() }
            }
        }
        val vm: TierUpgradeViewModel = viewModel(factory = factory)
        // Collection pauses while the lifecycle is below STARTED.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Tell the view model each time the screen resumes.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { vm.onEvent(TierUpgradeEvent.Resumed) }
        TierUpgradeScreen(state = ui, onEvent = vm::onEvent)
    }
}
