/*
 * Wires the KycInfoUpload route to its screen: state flows from the view model into
 * KycInfoUploadScreen, user events flow back through onEvent, and one-off effects go to the
 * navigator.
 */
package com.ixnevel.merchant.feature.kyc.kyc_info_upload

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects
import com.ixnevel.merchant.ui.screen.screenViewModel

fun NavGraphBuilder.kycInfoUploadDestination(nav: AppNavigator) {
    composable<Routes.KycInfoUpload> {
        val vm = screenViewModel { graph, saved ->
            KycInfoUploadViewModel(graph, saved)
        }
        // Collection stops while the screen is below the started lifecycle state.
        val state by vm.state.collectAsStateWithLifecycle()
        vm.effects.NavEffects(nav)
        KycInfoUploadScreen(state, vm::onEvent)
    }
}
