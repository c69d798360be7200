/*
 * Registers the Pay Details route. A factory builds the view model from the app graph, its state
 * is collected with lifecycle awareness, one-off effects are passed to the navigator, and screen
 * events are routed back to the view model.
 */
package com.ixnevel.merchant.feature.accept.pay_details

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Wire the Pay Details screen into the nav graph; owns its [PayDetailsViewModel]. */
fun NavGraphBuilder.payDetailsDestination(nav: AppNavigator) {
    composable<Routes.PayDetails> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            addInitializer(PayDetailsViewModel::class) {
                // Sets up the saved-state handle for this ViewModel's owner.
                createSavedStateHandle()
                // start runs inside the initializer, so it runs once per newly created view model,
                // not on every recomposition.
                PayDetailsViewModel(graph).also { it.start() }
            }
        }
        val vm: PayDetailsViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()

        NavEffects(vm.effects, nav)

        PayDetailsScreen(
            state = ui,
            onEvent = remember(vm) { vm::onEvent },
        )
    }
}
