/*
 * Turns capture-check events into navigation: using the photo opens back-side capture, retake and
 * back both pop, and save-and-exit restarts at home.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture_check

import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel

class KycCaptureCheckViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    /**
     * The when has no else branch, so any new event type must be handled here.
     */
    fun onEvent(e: KycCaptureCheckEvent) = when (e) {
        KycCaptureCheckEvent.UsePhoto -> open(ScreenId.KYC_CAPTURE_BACK)
        KycCaptureCheckEvent.Retake -> back()
        KycCaptureCheckEvent.SaveExit -> restart(ScreenId.HOME)
        KycCaptureCheckEvent.Back -> back()
    }
}
