/*
 * Registers the email contact route on the navigation graph. On entry it builds the shared
 * contact-change view model for the email channel and its own screen id, and starts it once. It
 * then renders the model's state and sends user events back to it.
 */
package com.ixnevel.merchant.feature.security.set_contact_email

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.core.net.gen.MeContactChangeRequestChannel
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.security.set_contact.ContactChangeUi
import com.ixnevel.merchant.feature.security.set_contact.SetContactScreen
import com.ixnevel.merchant.feature.security.set_contact.SetContactViewModel
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Thin wrapper assembling the shared `SetContactViewModel` for the `Email` channel
 * from the live graph, pumping its effects and rendering the shared `SetContactScreen`.
 */
fun NavGraphBuilder.setContactEmailDestination(nav: AppNavigator) {
    composable<Routes.SetContactEmail> {
        // The graph is read from composition and captured by the initializer, so a later change to
        // it does not reach a view model that already exists.
        val graph = LocalAppGraph.current
        val vm: SetContactViewModel = viewModel(
            factory = viewModelFactory {
                // The initializer runs only when this back-stack entry has no view model yet, so
                // start() fires once per entry rather than on each recomposition or configuration
                // change.
                initializer {
                    createSavedStateHandle()
                    SetContactViewModel(
                        graph = graph,
                        channel = MeContactChangeRequestChannel.Email,
                        screen = ScreenId.SET_CONTACT_EMAIL,
                    ).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below started, so ui keeps its last value while
        // the screen is in the background.
        val ui: ContactChangeUi by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Email mode, and events go straight to the same view model instance that
        // produced ui.
        SetContactScreen(ui, email = true, onEvent = vm::onEvent)
    }
}
