/*
 * Renders the invalid-email case as a column with a red-toned note, a disabled send-code button
 * and a ghost edit button, spaced 16dp apart. The content holds no state and reads only
 * args.onAction, never args.values. The layout is therefore the same whatever email was entered.
 */
package com.ixnevel.merchant.feature.signup.email_invalid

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
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseNote
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

/** Hosted content for the invalid email case; sending a code stays disabled until the email is edited. */
object EmailInvalidHosted : HostedContent {

    @Composable
    override fun Content(args: HostedArgs) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            CaseNote(
                text = stringResource(R.string.signup_email_invalid_note),
                tone = CaseTone.Bad,
            )
            // Enabled is fixed to false and the click handler is empty, so this content never
            // emits a send action. Nothing in this object ever turns the button on.
            CasePrimary(
                label = stringResource(R.string.signup_email_invalid_send_code),
                onClick = {},
                enabled = false,
            )
            // The only action this screen reports is the literal "edit", passed to args.onAction
            // for the host to handle.
            CaseGhost(
                label = stringResource(R.string.signup_email_invalid_edit),
                onClick = { args.onAction("edit") },
            )
        }
    }
}
