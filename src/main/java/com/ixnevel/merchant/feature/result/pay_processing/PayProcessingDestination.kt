/*
 * Registers the type-safe PayProcessing destination: the route is decoded from the back-stack
 * entry, and a ViewModel is built by a factory that reads the app dependency graph. Its state flow
 * drives PayProcessingScreen, its effects flow goes to NavEffects with the navigator, and screen
 * events go back through onEvent.
 */
package com.ixnevel.merchant.feature.result.pay_processing

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Hosts the processing screen, seeding the ViewModel with the payment id carried
 * by [Routes.PayProcessing]. The ViewModel is started as soon as it is created.
 */
fun NavGraphBuilder.payProcessingDestination(nav: AppNavigator) {
    composable<Routes.PayProcessing> { entry ->
        val route: Routes.PayProcessing = entry.toRoute()
        val deps = LocalAppGraph.current
        val vm: PayProcessingViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // The handle itself is unused; creating it still validates the extras.
                    createSavedStateHandle()
                    // Calling start() inside the initializer ties it to creation, so it runs once
                    // per back-stack entry, not on every recomposition or configuration change.
                    PayProcessingViewModel(deps, route.paymentId).also { it.start() }
                }
            },
        )
        // Collection pauses while the entry is below STARTED.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        PayProcessingScreen(state = ui, onEvent = vm::onEvent)
    }
}
