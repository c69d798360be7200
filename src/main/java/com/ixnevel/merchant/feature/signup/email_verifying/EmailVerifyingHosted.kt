/*
 * Shows the waiting screen while a sign-up email address is being checked, filling the shared
 * checking layout from the hosted arguments. The values map supplies sentTo, validUntil and code
 * as optional strings. A missing value shortens the subtitle or leaves the helper empty instead of
 * failing.
 */
package com.ixnevel.merchant.feature.signup.email_verifying

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.kit.CheckingContent
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

object EmailVerifyingHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // The nullable casts turn a missing key into null, but a present value that is not a
        // String throws ClassCastException.
        val sentTo = args.values["sentTo"] as String?
        val until = args.values["validUntil"] as String?
        // Uses the full line when both the address and the expiry are known,
        // the address-only line when only the address is known, and no line otherwise.
        val affordance = when {
            sentTo != null && until != null -> stringResource(R.string.signup_email_verifying_sent, sentTo, until)
            sentTo != null -> stringResource(R.string.signup_email_verifying_sent_only, sentTo)
            else -> null
        }
        CheckingContent(
            title = stringResource(R.string.signup_email_verifying_title),
            sentLine = affordance,
            code = (args.values["code"] as String?).orEmpty(),
            busy = stringResource(R.string.signup_email_verifying_busy),
            hint = null,
            buttonLabel = stringResource(R.string.signup_email_verifying_button),
        )
    }
}
