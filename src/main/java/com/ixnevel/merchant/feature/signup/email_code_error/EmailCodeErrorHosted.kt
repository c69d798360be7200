/*
 * Builds the hosted body for a rejected email code: a Bad-tone note, the resend/change/help links
 * and a verify button, stacked in a full-width column. The attempts count comes from args.problem
 * and the editing flag from canEdit over args.values. Every tap goes to args.onAction as a string
 * key for the host to handle.
 */
package com.ixnevel.merchant.feature.signup.email_code_error

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseCodeLinks
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseNote
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.feature.signup.mobile_invalid.canEdit
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

object EmailCodeErrorHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // The safe call gives null when there is no problem at all. That null is what selects the
        // generic note instead of the plural message.
        val left = args.problem?.intExtension("attemptsLeft")

        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start) {
            // Show the remaining attempts when the server reports them, otherwise a generic note
            val message = if (left != null) pluralStringResource(R.plurals.signup_email_code_error_tries, left, left) else stringResource(R.string.signup_email_code_error_note)
            // When a count is present, left serves as both the plural quantity and the format
            // argument, so left = 1 picks the one-form string and shows 1.
            CaseNote(message, CaseTone.Bad)
            CaseCodeLinks(
                resend = stringResource(R.string.signup_email_code_error_resend),
                change = stringResource(R.string.signup_email_code_error_change),
                help = stringResource(R.string.signup_email_code_error_help),
                canEdit = canEdit(args.values),
                onAction = args.onAction
            )
            CasePrimary(stringResource(R.string.signup_email_code_error_verify), { args.onAction("verify") })
        }
    }
}
