/*
 * Turns each camera-denied event into one navigation call inherited from ScreenViewModel; the when
 * has no else branch, so a new event value breaks compilation until it is routed here.
 */
package com.ixnevel.merchant.feature.kyc.kyc_camera_denied

import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel

class KycCameraDeniedViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    fun onEvent(e: KycCameraDeniedEvent) = when (e) {
        KycCameraDeniedEvent.OpenSettings -> open(ScreenId.KYC_CAPTURE)
        KycCameraDeniedEvent.UploadInstead -> open(ScreenId.KYC_DOCS)
        KycCameraDeniedEvent.SaveExit -> restart(ScreenId.HOME)
        KycCameraDeniedEvent.Back -> back()
    }
}
