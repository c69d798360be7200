/*
 * Shows a failure card after sign-in through an external provider and reports the user's choice to
 * the host as a string action. The optional provider value picks either a body that names the
 * provider or a generic one. The two buttons send "retry" or "start_over" through args.onAction,
 * so the host that handles those actions does the navigation.
 */
package com.ixnevel.merchant.feature.signup.google_error

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseHero
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

/** Error card for a failed sign-in with a provider: offers a retry or starting over. */
object GoogleErrorHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // A missing key yields null and selects the generic body.
        val provider = args.values["provider"] as String?
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            CaseHero(
                tone = CaseTone.Bad,
                icon = IxnevelIcons.alert,
                title = stringResource(R.string.signup_google_error_title),
                body = if (provider != null) {
                    stringResource(R.string.signup_google_error_body_named, provider)
                } else {
                    stringResource(R.string.signup_google_error_body)
                },
            )
            CasePrimary(
                label = stringResource(R.string.signup_google_error_retry),
                onClick = remember(args) { { args.onAction("retry") } },
            )
            CaseGhost(
                label = stringResource(R.string.signup_google_error_different),
                onClick = remember(args) { { args.onAction("start_over") } },
            )
        }
    }
}
