/*
 * Events from the camera-denied screen, handled by its view model; OpenSettings also opens system
 * settings.
 */
package com.ixnevel.merchant.feature.kyc.kyc_camera_denied

sealed interface KycCameraDeniedEvent {
    data object OpenSettings : KycCameraDeniedEvent
    data object UploadInstead : KycCameraDeniedEvent
    data object SaveExit : KycCameraDeniedEvent
    data object Back : KycCameraDeniedEvent
}
