/*
 * Shows the hosted body for an email address that is already in use, choosing between two layouts
 * from the problem code. The other-account case gets a Warn banner and a single button to enter a
 * different address. Any other case gets an Info banner, a primary log-in button and a ghost
 * button for a different address. Taps reach the host only as the string keys passed to
 * args.onAction.
 */
package com.ixnevel.merchant.feature.signup.email_exists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseBanner
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

object EmailExistsHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // "already-registered" means the address belongs to another account
        val other = args.problem?.code == "already-registered"
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // A null problem, or any code other than already-registered, makes other false, so
            // those cases land in the log-in branch.
            if (other) {
                CaseBanner(
                    CaseTone.Warn,
                    stringResource(R.string.signup_email_exists_other_title),
                    stringResource(R.string.signup_email_exists_other_body)
                )
                CasePrimary(stringResource(R.string.signup_email_exists_different), { args.onAction("edit") })
            } else {
                CaseBanner(
                    CaseTone.Info,
                    stringResource(R.string.signup_email_exists_known_title),
                    stringResource(R.string.signup_email_exists_known_body)
                )
                CasePrimary(stringResource(R.string.signup_email_exists_log_in), { args.onAction("log_in") })
                // Both branches send the same edit key for the different-address choice. Only the
                // button style differs: primary in the first branch, ghost here under the log-in
                // button.
                CaseGhost(stringResource(R.string.signup_email_exists_different)) { args.onAction("edit") }
            }
        }
    }
}
