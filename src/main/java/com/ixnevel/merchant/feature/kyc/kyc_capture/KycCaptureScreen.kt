/*
 * Draws the KYC capture page from a KycCaptureUi value alone and keeps no state of its own. Every
 * tap, and every outcome from the hosted error state, becomes a KycCaptureEvent passed to onEvent.
 * Three state fields drive the page: problem swaps in the hosted capture-error state, busy
 * disables the take-photo button and switches the viewfinder label to sending, and failure feeds
 * the inline failure block. The caller must handle each event and supply a new state before
 * anything on the page changes.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_intro.CaptureViewfinder
import com.ixnevel.merchant.feature.kyc.kyc_intro.FrameState
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButtonStyle
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycFailure
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycH1
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycIcons
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycOnNavy
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycPage
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId

/**
 * KYC capture screen: camera/file intake with a viewfinder.
 */
@Composable
fun KycCaptureScreen(
    state: KycCaptureUi,
    onEvent: (KycCaptureEvent) -> Unit,
) {
    // A failed capture shows the hosted capture-error state on the page.
    val problem = state.problem
    // problemContent is null when there is no problem; otherwise it is a lambda that builds the
    // hosted error state. Inside onOutcome, it refers to the outcome string and shadows the
    // problem, so the Hosted event carries what the hosted state reported, not the problem name.
    // The reason is the name lower-cased, so a name such as SOME_NAME is sent as some_name. The
    // Files button has no enabled flag, so UseFiles can arrive while busy is true. The viewfinder
    // always shows the Idle frame with empty content.
    KycPage(
        title = "",
        onBack = { onEvent(KycCaptureEvent.Back) },
        onSaveExit = { onEvent(KycCaptureEvent.SaveExit) },
        null,
        0,
        true,
        problemContent = problem?.let {
            {
                // The problem name, lower-cased, is passed as the reason.
                HostedState(
                    ScreenId.KYC_CAPTURE_ERROR,
                    HostedArgs(
                        values = mapOf("reason" to it.name.lowercase()),
                        onAction = { onEvent(KycCaptureEvent.Hosted(it)) },
                    ),
                )
            }
        },
        footer = {
            KycButton(
                text = stringResource(R.string.kyc_kyc_capture_take),
                onClick = { onEvent(KycCaptureEvent.TakePhoto) },
                enabled = !state.busy,
                style = KycButtonStyle.Light,
                icon = KycIcons.camera,
            )
            KycButton(
                text = stringResource(R.string.kyc_kyc_capture_files),
                onClick = { onEvent(KycCaptureEvent.UseFiles) },
                style = KycButtonStyle.DarkGhost,
                icon = KycIcons.upload,
            )
        },
        content = {
            KycH1(stringResource(R.string.kyc_kyc_capture_heading), true, true)
            KycOnNavy(stringResource(R.string.kyc_kyc_capture_lead))
            CaptureViewfinder(
                frame = FrameState.Idle,
                label = stringResource(
                    if (state.busy) R.string.kyc_kyc_capture_sending
                    else R.string.kyc_kyc_capture_looking,
                ),
                hint = stringResource(R.string.kyc_kyc_capture_hint),
                content = ComposableSingletonsKycCaptureScreenKt.cardGlyph,
            )
            // Failures show inline with Retry and Sign-in actions.
            KycFailure(
                failure = state.failure,
                onRetry = { onEvent(KycCaptureEvent.Retry) },
                onSignIn = { onEvent(KycCaptureEvent.SignIn) },
                true,
            )
        },
    )
}
