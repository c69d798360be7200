/*
 * Registers the account recovery screen in the navigation graph and builds its view model from the
 * app graph, the route's case id and a device binding. The screen draws the view model's state,
 * and its effects are handed to the navigator. The camera is launched from here, and captured
 * photos are passed back to the view model as events.
 */
package com.ixnevel.merchant.feature.signin.account_recovery

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.kyc.kyc_intro.rememberPhotoCamera
import com.ixnevel.merchant.feature.signin.login_returning.DeviceBinding
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * The account recovery flow, reached with the recovery case id carried by
 * [Routes.AccountRecovery].
 */
fun NavGraphBuilder.accountRecoveryDestination(nav: AppNavigator) {
    composable<Routes.AccountRecovery> { entry ->
        val caseId = entry.toRoute<Routes.AccountRecovery>().recoveryCaseId
        val ctx = LocalContext.current.applicationContext
        // Keying on the application context keeps one DeviceBinding across recompositions.
        val deviceBinding = remember(ctx) { DeviceBinding(ctx) }
        val graph = LocalAppGraph.current

        val vm: AccountRecoveryViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() runs only when the factory creates a new view model, so
                    // recomposition does not restart the flow.
                    AccountRecoveryViewModel(graph, caseId, deviceBinding).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)

        // The camera is owned here; the VM only raises its camera request counter, and any
        // positive value opens the camera.
        val openCamera = rememberPhotoCamera { jpegBytes -> vm.onEvent(AccountRecoveryEvent.Photo(jpegBytes)) }
        // Loading or failed states yield 0, so the camera stays closed outside Ready.
        val request = (state as? Loadable.Ready)?.value?.cameraRequest ?: 0
        // Keyed on the counter, so a rise from 1 to 2 opens the camera again, while recomposing
        // with an unchanged value does not.
        LaunchedEffect(request) { if (request > 0) openCamera() }

        AccountRecoveryScreen(state = state, onEvent = vm::onEvent)
    }
}
