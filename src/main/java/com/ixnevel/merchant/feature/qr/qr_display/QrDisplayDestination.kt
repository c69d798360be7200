/*
 * Registers the typed QR display route. It reads the payment id from the back-stack entry and
 * builds a view model scoped to that entry. The view model's state drives the screen, and its
 * effects drive navigation.
 */
package com.ixnevel.merchant.feature.qr.qr_display

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** QR display route for `Routes.QrDisplay`. */
fun NavGraphBuilder.qrDisplayDestination(nav: AppNavigator) =
    composable<Routes.QrDisplay> { entry ->
        val route = entry.toRoute<Routes.QrDisplay>()
        val graph = LocalAppGraph.current

        val vm: QrDisplayViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // The factory runs only when this entry has no view model yet, so start() runs
                    // once per entry rather than on every recomposition.
                    QrDisplayViewModel(
                        graph = graph,
                        paymentId = route.paymentId,
                        saved = createSavedStateHandle(),
                    ).also { it.start() }
                }
            },
        )

        // Collection pauses while the entry's lifecycle is below started.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        QrDisplayScreen(state = state, onEvent = vm::onEvent)
    }
