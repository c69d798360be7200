/*
 * Registers the composable destination for the CNIC renewal route, building its ViewModel from the
 * app graph and the route's cnicRenewalId. The screen renders state collected from the ViewModel,
 * sends user events back through onEvent, and hands the ViewModel's effects to the navigator.
 */
package com.ixnevel.merchant.feature.kyc.kyc_cnic_renew

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.rememberPictureCapture
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.kycCnicRenewDestination(nav: AppNavigator) {
    composable<Routes.KycCnicRenew> { entry ->
        val route = entry.toRoute<Routes.KycCnicRenew>()
        val graph = LocalAppGraph.current
        // The ViewModel is scoped to this back-stack entry, so the initializer, and with it
        // start(), runs once per entry rather than on every recomposition.
        val vm: KycCnicRenewViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The ViewModel is started right after it is created.
                    KycCnicRenewViewModel(graph, route.cnicRenewalId).also { it.start() }
                }
            },
        )
        // State is collected only while the lifecycle is at least started.
        val s by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)

        // A captured picture is delivered as a RenewEvent.Picture, and onScan lets the screen
        // start the capture.
        val scan = rememberPictureCapture { vm.onEvent(RenewEvent.Picture(it)) }
        KycCnicRenewScreen(state = s, onEvent = vm::onEvent, onScan = scan)
    }
}
