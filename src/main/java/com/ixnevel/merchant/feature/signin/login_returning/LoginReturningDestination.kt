/*
 * Registers the returning-sign-in route and builds its view model from the app graph and a device
 * binding on the application context. The view model is started once, inside the factory. The
 * screen renders its collected state and sends events to onEvent, while NavEffects turns its
 * effects into navigation.
 */
package com.ixnevel.merchant.feature.signin.login_returning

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
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.loginReturningDestination(nav: AppNavigator) {
    composable<Routes.LoginReturning> {
        val context = LocalContext.current.applicationContext
        // The binding is remembered per application context, so recomposition reuses one instance
        // instead of building a new one each frame.
        val binding = remember(context) { DeviceBinding(context) }
        val graph = LocalAppGraph.current
        // The saved-state handle is created from the extras, but this view model does not take it.
        val factory = viewModelFactory { initializer { createSavedStateHandle(); LoginReturningViewModel(graph, binding).also { it.start() } } }
        // viewModel returns the stored instance when one exists, so the factory, and with it
        // start, runs once per store, not on every recomposition.
        val vm: LoginReturningViewModel = viewModel(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        LoginReturningScreen(state, vm::onEvent)
    }
}
