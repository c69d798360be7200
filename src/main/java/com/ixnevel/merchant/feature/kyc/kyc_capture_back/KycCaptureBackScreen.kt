/*
 * Renders the back-side capture step of KYC from a KycCaptureBackUi snapshot and turns every tap
 * into a KycCaptureBackEvent passed to onEvent, keeping no state of its own. The busy flag
 * disables the camera button and swaps the viewfinder label to the sending text. A photo problem
 * replaces the lead with a retake hint chosen by problemText and marks the viewfinder frame Bad.
 * Failures go to KycFailure, whose retry and sign-in callbacks become events too.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture_back

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_capture.PhotoProblem
import com.ixnevel.merchant.feature.kyc.kyc_intro.FrameState
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButtonStyle
import com.ixnevel.merchant.feature.kyc.kyc_intro.CaptureViewfinder
import com.ixnevel.merchant.feature.kyc.kyc_intro.CardGlyph
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycFailure
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycH1
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycIcons
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycOnNavy
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycPage

/**
 * KYC capture-back.
 *
 * Pure presenter: renders [state], forwards every tap to [onEvent].
 */
@Composable
fun KycCaptureBackScreen(
    state: KycCaptureBackUi,
    onEvent: (KycCaptureBackEvent) -> Unit,
) {
    // Read once so the take-photo button and the viewfinder label always agree on the same busy
    // value.
    val busy = state.busy

    KycPage(
        "",
        onBack = { onEvent(KycCaptureBackEvent.Back) },
        onSaveExit = { onEvent(KycCaptureBackEvent.SaveExit) },
        null,
        0,
        true,
        footer = {
            KycButton(
                text = stringResource(R.string.kyc_kyc_capture_back_take),
                onClick = { onEvent(KycCaptureBackEvent.TakePhoto) },
                style = KycButtonStyle.Light,
                enabled = !busy,
                icon = KycIcons.camera,
            )
            KycButton(
                text = stringResource(R.string.kyc_kyc_capture_back_files),
                onClick = { onEvent(KycCaptureBackEvent.UseFiles) },
                style = KycButtonStyle.DarkGhost,
                icon = KycIcons.upload,
            )
        },
    ) {
        KycH1(stringResource(R.string.kyc_kyc_capture_back_heading), true, true)

        // Retake hint wins the lead when quality says so.
        val lead = state.problem?.let { problemText(it) }
            ?: R.string.kyc_kyc_capture_back_lead
        KycOnNavy(stringResource(lead))

        // Both the frame and the lead depend only on problem: a Glare problem shows the glare hint
        // above a Bad frame, while with no problem the frame is Idle and the default lead shows.
        CaptureViewfinder(
            frame = if (state.problem != null) FrameState.Bad else FrameState.Idle,
            label = stringResource(
                if (busy) R.string.kyc_kyc_capture_back_sending
                else R.string.kyc_kyc_capture_back_hold,
            ),
            hint = stringResource(R.string.kyc_kyc_capture_back_hint),
        ) {
            CardGlyph()
        }

        KycFailure(
            failure = state.state,
            onRetry = { onEvent(KycCaptureBackEvent.Retry) },
            onSignIn = { onEvent(KycCaptureBackEvent.SignIn) },
            true,
        )
    }
}

@StringRes
private fun problemText(p: PhotoProblem): Int = when (p) {
    PhotoProblem.Glare -> R.string.kyc_kyc_capture_back_glare
    PhotoProblem.Blur -> R.string.kyc_kyc_capture_back_blur
    PhotoProblem.Unreadable -> R.string.kyc_kyc_capture_back_unreadable
}
