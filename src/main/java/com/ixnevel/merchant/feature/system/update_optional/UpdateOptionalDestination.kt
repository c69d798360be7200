/*
 * Registers the optional-update route. A factory builds the view model and starts it once on
 * creation. The screen gets the view model's state and navigation effects, every resume is
 * reported as an event, and the store opens before an update-now tap is forwarded.
 */
package com.ixnevel.merchant.feature.system.update_optional

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.system.kit.SysIntents
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.updateOptionalDestination(nav: AppNavigator) {
    composable<Routes.UpdateOptional> {
        val context = LocalContext.current
        // This is captured on first composition only, so later back-stack changes don't alter what
        // the view model is given.
        val hasPrevious = remember { nav.controller.previousBackStackEntry != null }
        val graph = LocalAppGraph.current
        val factory = InitializerViewModelFactoryBuilder().apply {
            addInitializer(UpdateOptionalViewModel::class) {
                createSavedStateHandle()
                UpdateOptionalViewModel(graph = graph, hasPrevious = hasPrevious)
                    .also { it.start() }
            }
        }.build()
        val vm: UpdateOptionalViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Resumed is sent on each resume, including on coming back from the store; nothing runs on
        // pause.
        LifecycleResumeEffect(vm) {
            vm.onEvent(UpdateOptionalEvent.Resumed)
            onPauseOrDispose { }
        }
        UpdateOptionalScreen(
            uiState = ui,
            onEvent = { e ->
                if (e == UpdateOptionalEvent.UpdateNow) SysIntents.store(context)
                vm.onEvent(e)
            },
        )
    }
}
