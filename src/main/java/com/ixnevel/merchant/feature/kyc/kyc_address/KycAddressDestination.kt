/*
 * Registers the KYC address route in the navigation graph. It builds the step's view model from
 * the app graph taken from the composition, collects the view model's state for the screen, and
 * hands the view model's effects to NavEffects along with the navigator. Screen input goes back
 * through onEvent.
 */
package com.ixnevel.merchant.feature.kyc.kyc_address

import androidx.compose.runtime.getValue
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

/** Address-step destination: wires [KycAddressViewModel] to [KycAddressScreen] and its navigation effects. */
fun NavGraphBuilder.kycAddressDestination(nav: AppNavigator) {
    composable<Routes.KycAddress> {
        val graph = LocalAppGraph.current
        val vm: KycAddressViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when the view model store has no instance yet. So
                    // start() runs once per view model, not on each recomposition or configuration
                    // change.
                    KycAddressViewModel(graph).also { it.start() }
                }
            },
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)

        KycAddressScreen(ui, vm::onEvent)
    }
}
