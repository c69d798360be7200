/*
 * Renders the locked-OTP screen from the HostedArgs that a navigation host passes in, and holds no
 * state of its own. It reads an optional lock-expiry extension from args.problem and an optional
 * "sentTo" value. It then stacks a hero, up to two detail rows and two buttons. The buttons report
 * back only through string action keys sent to args.onAction, so the host decides what each one
 * does.
 */
package com.ixnevel.merchant.feature.signup.otp_locked

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseHero
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseRow
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.feature.signup.mobile_invalid.karachiClockOf
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

object OtpLockedHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        val problem = args.problem
        // When problem is null, the ?. yields null and that null still goes to karachiClockOf; the
        // until row appears only if its result is non-null.
        val lockedUntil = karachiClockOf(problem?.textExtension("lockedUntil"))
        // A missing or null value hides the sent-to row, while a present non-String value makes
        // this cast throw.
        val sentTo = args.values["sentTo"] as String?

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            CaseHero(
                CaseTone.Bad,
                IxnevelIcons.shield,
                stringResource(R.string.signup_otp_locked_title),
                stringResource(R.string.signup_otp_locked_body),
            )
            // This inner column has no spacing, so the detail rows sit together inside the 16.dp
            // gaps of the outer column.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                lockedUntil?.let {
                    // Karachi-local wall-clock, LTR-isolated.
                    CaseRow(stringResource(R.string.signup_otp_locked_until), it.ltr())
                }
                sentTo?.let {
                    // The sent-to value is wrapped with ltr, the same as the clock value above.
                    CaseRow(stringResource(R.string.signup_otp_locked_sent_to), it.ltr())
                }
            }
            CasePrimary(
                stringResource(R.string.signup_otp_locked_support),
                onClick = { args.onAction("support") },
            )
            CaseGhost(
                stringResource(R.string.signup_otp_locked_start),
                onClick = { args.onAction("start_over") },
            )
        }
    }
}
