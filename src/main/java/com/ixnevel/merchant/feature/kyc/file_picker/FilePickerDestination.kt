/*
 * Registers the file picker route and connects its view model to the screen. The view model is
 * built from the app graph and started when created. Its state is collected with lifecycle
 * awareness, its effects go with the navigator to NavEffects, and screen callbacks go to onEvent.
 */
package com.ixnevel.merchant.feature.kyc.file_picker

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

fun NavGraphBuilder.filePickerDestination(nav: AppNavigator) {
    composable<Routes.FilePicker> {
        val graph = LocalAppGraph.current
        val viewModel = viewModel<FilePickerViewModel>(
            factory = viewModelFactory {
                initializer {
                    // The saved state handle is created but this view model does not use it.
                    createSavedStateHandle()
                    // start sits inside the initializer, so it runs once per view model instance
                    // and not on every recomposition.
                    FilePickerViewModel(graph).also { it.start() }
                }
            }
        )
        val state by viewModel.state.collectAsStateWithLifecycle()
        NavEffects(viewModel.effects, nav)
        // Keying remember on the view model keeps the same method reference across recompositions,
        // so the screen gets a stable callback.
        FilePickerScreen(state, remember(viewModel) { viewModel::onEvent })
    }
}
