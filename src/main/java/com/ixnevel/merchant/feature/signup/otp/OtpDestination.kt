/*
 * Registers the SMS code route by getting an OtpViewModel scoped to its back stack entry, passing
 * that model's state to OtpScreen and sending its one-off effects to the navigator.
 */
package com.ixnevel.merchant.feature.signup.otp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Create then start: the view model is built from the app graph and started
 *  before the screen collects its state. */
fun NavGraphBuilder.otpDestination(nav: AppNavigator) {
    composable<Routes.Otp> {
        val graph = LocalAppGraph.current
        // The initializer runs only when this entry has no stored view model, so start runs once
        // per entry rather than on every recomposition.
        val vm: OtpViewModel = viewModel {
            createSavedStateHandle()
            val model = OtpViewModel(graph)
            model.start()
            model
        }
        val loadable by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, the event handler stays the same object across recompositions, while the
        // current time is read afresh each time this runs.
        OtpScreen(state = loadable, now = graph.now(), onEvent = remember(vm) { vm::onEvent })
    }
}
