/*
 * Registers the Splash route: builds a DeviceBinding from the application context, creates and
 * starts a SplashViewModel over the app graph, then renders SplashScreen from its state while
 * one-off effects navigate through nav.
 */
package com.ixnevel.merchant.feature.launch.splash

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.core.locale.AppLocale
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.signin.login_returning.DeviceBinding
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.splashDestination(nav: AppNavigator) {
    composable<Routes.Splash> {
        val context = LocalContext.current.applicationContext
        // Keyed on context, so recompositions reuse one binding; the view model keeps the binding
        // present at its creation.
        val binding = remember(context) { DeviceBinding(context) }
        val graph = LocalAppGraph.current
        val vm = viewModel<SplashViewModel>(
            factory = viewModelFactory {
                // Started once, when the view model is created.
                initializer {
                    createSavedStateHandle()
                    // languageChosen is a lambda, so the language is read whenever the view model
                    // calls it, not fixed here.
                    SplashViewModel(
                        graph = graph,
                        binding = binding,
                        languageChosen = { AppLocale.chosen(context) },
                    ).also { it.start() }
                }
            },
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        vm.effects.NavEffects(nav)
        // remember keeps one retry reference per view model, giving SplashScreen a stable
        // callback.
        SplashScreen(state = ui, onRetry = remember(vm) { vm::retry })
    }
}
