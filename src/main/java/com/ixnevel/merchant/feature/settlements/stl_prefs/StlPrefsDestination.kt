/*
 * Adds the settlement preferences route to the navigation graph and connects its screen to a view
 * model built from the app graph. The composable reads the view model's state for the screen,
 * hands its effects to the navigator, and sends screen events back to onEvent.
 */
package com.ixnevel.merchant.feature.settlements.stl_prefs

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Registers the settlement preferences screen for [Routes.StlPrefs]. */
fun NavGraphBuilder.stlPrefsDestination(nav: AppNavigator) {
    composable<Routes.StlPrefs> {
        val appGraph = LocalAppGraph.current
        // The view model is started once, right after the factory creates it.
        val factory = InitializerViewModelFactoryBuilder().apply {
            addInitializer(StlPrefsViewModel::class) {
                createSavedStateHandle()
                StlPrefsViewModel(appGraph).also { it.start() }
            }
        }.build()
        // The factory is built again on every composition, but it is used only when this back
        // stack entry has no stored view model.
        val viewModel = viewModel<StlPrefsViewModel>(factory = factory)
        // Collection pauses while the lifecycle is below STARTED.
        val state by viewModel.state.collectAsStateWithLifecycle()
        NavEffects(viewModel.effects, nav)
        StlPrefsScreen(state, viewModel::onEvent)
    }
}
