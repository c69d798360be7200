/*
 * User actions that the capture-back screen passes to its view model's onEvent.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture_back

sealed interface KycCaptureBackEvent {
    data object TakePhoto : KycCaptureBackEvent
    /**
     * This is a plain class rather than a data class, so two Photo events are equal only when they
     * are the same object, not when their bytes match.
     */
    class Photo(val bytes: ByteArray) : KycCaptureBackEvent
    data object UseFiles : KycCaptureBackEvent
    data object Retry : KycCaptureBackEvent
    data object SignIn : KycCaptureBackEvent
    data object SaveExit : KycCaptureBackEvent
    data object Back : KycCaptureBackEvent
}
