/*
 * Renders the capture-check step as a KycPage whose back, save-and-exit and two footer buttons
 * each forward one KycCaptureCheckEvent to onEvent; the screen holds no state and leaves every
 * navigation choice to its caller.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture_check

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButtonStyle
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycIcons
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycPage

@Composable
fun KycCaptureCheckScreen(onEvent: (KycCaptureCheckEvent) -> Unit) {
    // The unnamed arguments are positional, so their order must match KycPage's parameter list;
    // use-photo is listed first in the footer, before retake.
    KycPage(
        "",
        onBack = { onEvent(KycCaptureCheckEvent.Back) },
        onSaveExit = { onEvent(KycCaptureCheckEvent.SaveExit) },
        null,
        0,
        true,
        footer = {
            KycButton(text = stringResource(R.string.kyc_kyc_capture_check_use), onClick = { onEvent(KycCaptureCheckEvent.UsePhoto) }, style = KycButtonStyle.Light)
            KycButton(text = stringResource(R.string.kyc_kyc_capture_check_retake), onClick = { onEvent(KycCaptureCheckEvent.Retake) }, style = KycButtonStyle.DarkGhost, icon = KycIcons.refresh)
        },
        content = captureCheckPage,
    )
}
