/*
 * Registers the no-internet route in the navigation graph and wires its view model to the screen.
 * The view model is built from the app graph through an initializer factory and started once when
 * created. Its state is collected for rendering and its effects are handed to the navigator. Every
 * resume is reported, and screen events pass through a hook that opens the system network panel
 * before they reach the view model.
 */
package com.ixnevel.merchant.feature.system.no_internet

import androidx.compose.runtime.getValue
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

/** Registers the no-internet screen; [NoInternetEvent.OpenSettings] also opens the system network panel. */
fun NavGraphBuilder.noInternetDestination(nav: AppNavigator) {
    composable<Routes.NoInternet> {
        val context = LocalContext.current
        val graph = LocalAppGraph.current
        // The factory is rebuilt on each composition, but viewModel() only calls it when no view
        // model exists yet for this entry, so start() runs once per view model instance.
        val factory = InitializerViewModelFactoryBuilder().apply {
            addInitializer(NoInternetViewModel::class) {
                createSavedStateHandle()
                NoInternetViewModel(graph).also { it.start() }
            }
        }.build()
        val vm = viewModel<NoInternetViewModel>(factory = factory)
        // Collection stops while the lifecycle is below STARTED and resumes afterwards, so state
        // updates are not drawn while the screen is hidden.
        val ui by vm.state.collectAsStateWithLifecycle()

        NavEffects(vm.effects, nav)
        // the system panel may have been open; report each resume to the view model
        LifecycleResumeEffect(vm) {
            vm.onEvent(NoInternetEvent.Resumed)
            // Nothing is undone on pause; the effect only needs the resume signal.
            onPauseOrDispose { }
        }

        // OpenSettings launches the panel first and is still forwarded, so the view model sees the
        // event and later gets Resumed when the user returns.
        NoInternetScreen(ui) { event ->
            if (event == NoInternetEvent.OpenSettings) SysIntents.network(context)
            vm.onEvent(event)
        }
    }
}
