/*
 * Registers the set-cashier-view route. It builds the screen's view model through a factory,
 * connects its effects to the navigator, and renders the screen with the model's role and a
 * remembered event callback.
 */
package com.ixnevel.merchant.feature.team.set_cashier_view

import androidx.compose.runtime.remember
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

fun NavGraphBuilder.setCashierViewDestination(nav: AppNavigator) {
    composable<Routes.SetCashierView> {
        val graph = LocalAppGraph.current
        val vm: SetCashierViewViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // The handle is created for the entry but not passed to the view model.
                    createSavedStateHandle()
                    // start() runs only when the factory creates a new view model, not on every
                    // recomposition.
                    SetCashierViewViewModel(graph).also { it.start() }
                }
            }
        )
        NavEffects(vm.effects, nav)
        // remember(vm) keeps one callback per view model instance.
        SetCashierViewScreen(role = vm.role, onEvent = remember(vm) { vm::onEvent })
    }
}
