/*
 * Registers the KycShopPhoto route. On composition it creates the screen's view model and collects
 * its state with lifecycle awareness. It forwards the view model's navigation effects to the
 * navigator. It also hands the screen a capture launcher whose picture comes back as a Picture
 * event.
 */
package com.ixnevel.merchant.feature.kyc.kyc_shop_photo

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.rememberPictureCapture
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects
import com.ixnevel.merchant.ui.screen.screenViewModel

/**
 * Binds the shop-photo route to its screen, wiring the picture capture into the
 * view model's events.
 */
fun NavGraphBuilder.kycShopPhotoDestination(nav: AppNavigator) {
    composable<Routes.KycShopPhoto> {
        val vm = screenViewModel { graph, _ -> KycShopPhotoViewModel(graph) }
        // Collection pauses while the lifecycle is below STARTED. Each new state recomposes the
        // screen.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // The captured picture goes back through onEvent rather than being handled here, so the
        // view model owns the result.
        val takePicture = rememberPictureCapture { vm.onEvent(ShopPhotoEvent.Picture(it)) }
        KycShopPhotoScreen(ui, vm::onEvent, takePicture)
    }
}
