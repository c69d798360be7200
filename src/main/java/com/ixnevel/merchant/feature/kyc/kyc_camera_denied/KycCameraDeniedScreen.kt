/*
 * Renders the camera-denied step as a KycPage with two bottom buttons. Taps, back and close only
 * emit KycCameraDeniedEvent values to onEvent, which leaves all navigation to the caller.
 */
package com.ixnevel.merchant.feature.kyc.kyc_camera_denied

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButtonStyle
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycIcons
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycPage

@Composable
fun KycCameraDeniedScreen(onEvent: (KycCameraDeniedEvent) -> Unit) {
    KycPage(
        title = "",
        onBack = { onEvent(KycCameraDeniedEvent.Back) },
        onSaveExit = { onEvent(KycCameraDeniedEvent.SaveExit) },
        null,
        0,
        footer = {
            KycButton(stringResource(R.string.kyc_kyc_camera_denied_settings), { onEvent(KycCameraDeniedEvent.OpenSettings) }, icon = KycIcons.sliders)
            KycButton(stringResource(R.string.kyc_kyc_camera_denied_upload), { onEvent(KycCameraDeniedEvent.UploadInstead) }, style = KycButtonStyle.Ghost, icon = KycIcons.upload)
        },
        content = kycCameraDeniedScreenLambda,
    )
}
