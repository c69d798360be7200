/*
 * Wires the new-device sign-in route into navigation: each back stack entry gets one view model
 * built from the app graph, whose state drives the screen and whose effects drive navigation.
 */
package com.ixnevel.merchant.feature.signin.signin_new_device

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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
 * Registers [SigninNewDeviceScreen] in the nav graph for [Routes.SigninNewDevice].
 */
fun NavGraphBuilder.signinNewDeviceDestination(
    nav: AppNavigator,
) {
    composable<Routes.SigninNewDevice> {
        val graph = LocalAppGraph.current
        val viewModel: SigninNewDeviceViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when this back stack entry has no view model yet,
                    // so start() fires once per entry, not on every recomposition.
                    SigninNewDeviceViewModel(graph).also { it.start() }
                }
            },
        )
        val loadable by viewModel.state.collectAsStateWithLifecycle()
        NavEffects(viewModel.effects, nav)
        // Remembering the bound reference, keyed on the view model, hands the screen the same
        // callback across recompositions.
        SigninNewDeviceScreen(loadable, remember(viewModel) { viewModel::onEvent })
    }
}
