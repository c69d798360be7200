/*
 * Renders the hosted content for an invalid mobile number: a note in the Bad tone, a disabled
 * send-code button and an edit button. Edit is the only way out, and it is reported to the host as
 * CaseAction.EDIT through args.onAction.
 */
package com.ixnevel.merchant.feature.signup.mobile_invalid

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
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

/**
 * Invalid mobile number.
 * Single primary: Send code (disabled, no action).
 * Ghost: Edit.
 * Action: `edit`.
 */
object MobileInvalidHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            CaseNote(
                text = stringResource(R.string.signup_mobile_invalid_note),
                tone = CaseTone.Bad,
            )
            // With enabled = false and an empty onClick, the button is shown but never reports an
            // action.
            CasePrimary(
                label = stringResource(R.string.signup_mobile_invalid_send_code),
                enabled = false,
                onClick = {},
            )
            // Keyed on args, so the callback is rebuilt only when the host supplies new arguments.
            CaseGhost(
                label = stringResource(R.string.signup_mobile_invalid_edit),
                onClick = remember(args) { { args.onAction(CaseAction.EDIT) } },
            )
        }
    }
}
