/*
 * Shows the failed-capture step inside a hosting screen. It reads a reason from the host's
 * argument map and picks one of three messages from it. It draws a viewfinder in its bad frame
 * state with an alert glyph, and offers retry and file-upload buttons. It never navigates itself;
 * the host decides what each action leads to.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture_error

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_intro.AlertGlyph
import com.ixnevel.merchant.feature.kyc.kyc_intro.CaptureViewfinder
import com.ixnevel.merchant.feature.kyc.kyc_intro.FrameState
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycBodyAndFooter
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButton
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycButtonStyle
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycH1
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycIcons
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycOnNavy
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

/**
 * KYC capture "bad photo" content. The "reason" value picks the message; the buttons
 * report "retry" or "files" through [HostedArgs.onAction].
 */
object KycCaptureErrorHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // The cast accepts a missing key or null, but a non-String value under "reason" would
        // throw ClassCastException. Any absent or unknown reason falls to the unreadable message,
        // so "dark" or null both show unreadable.
        val reason = args.values["reason"] as String?
        val reasonRes = when (reason) {
            "glare" -> R.string.kyc_kyc_capture_error_glare
            "blur" -> R.string.kyc_kyc_capture_error_blur
            else -> R.string.kyc_kyc_capture_error_unreadable
        }
        // Resource ids are resolved with stringResource during composition, so all text follows
        // the current locale and configuration.
        KycBodyAndFooter(
            body = {
                KycH1(stringResource(R.string.kyc_kyc_capture_error_heading), true, true)
                KycOnNavy(stringResource(reasonRes))
                CaptureViewfinder(
                    frame = FrameState.Bad,
                    label = null,
                    hint = stringResource(R.string.kyc_kyc_capture_error_hint),
                ) { AlertGlyph() }
            },
            footer = {
                KycButton(
                    text = stringResource(R.string.kyc_kyc_capture_error_retry),
                    onClick = { args.onAction("retry") },
                    style = KycButtonStyle.Light,
                    icon = KycIcons.refresh,
                )
                KycButton(
                    text = stringResource(R.string.kyc_kyc_capture_error_files),
                    onClick = { args.onAction("files") },
                    style = KycButtonStyle.DarkGhost,
                    icon = KycIcons.upload,
                )
            },
        )
    }
}
