/*
 * Shows the OTP-verifying signup step from loosely typed hosted arguments, turning the optional
 * "sentTo", "validUntil" and "code" values into localized text for the shared CheckingContent
 * layout.
 */
package com.ixnevel.merchant.feature.signup.otp_verifying

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.kit.CheckingContent
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

/** The `otp_verifying` signup step rendered as hosted content. */
object OtpVerifyingHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // A missing key gives null, but a value that is present and not a String makes the cast
        // throw.
        val sentTo = args.values["sentTo"] as String?
        val validUntil = args.values["validUntil"] as String?
        val sentLine =
            when {
                // Both values pick the full sent sentence, and sentTo alone picks the shorter one;
                // without sentTo the line is null even when validUntil is set.
                sentTo != null && validUntil != null ->
                    stringResource(R.string.signup_otp_verifying_sent, sentTo, validUntil)

                sentTo != null -> stringResource(R.string.signup_otp_verifying_sent_only, sentTo)
                else -> null
            }
        CheckingContent(
            title = stringResource(R.string.signup_otp_verifying_title),
            sentLine = sentLine,
            code = args.values["code"] as String? ?: "",
            busy = stringResource(R.string.signup_otp_verifying_busy),
            hint = stringResource(R.string.signup_otp_verifying_hint),
            buttonLabel = stringResource(R.string.signup_otp_verifying_button),
        )
    }
}
