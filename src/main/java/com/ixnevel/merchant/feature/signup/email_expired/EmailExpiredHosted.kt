/*
 * Renders the expired-code case for email verification as a column with a red-toned note, a row of
 * code links and a primary button, in that order and spaced 8dp apart. Every user action leaves as
 * a string through args.onAction, so the host decides what each action does. The object keeps no
 * state and reads only args.values and args.onAction.
 */
package com.ixnevel.merchant.feature.signup.email_expired

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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

/** Hosted content for the expired email verification code case. */
object EmailExpiredHosted : HostedContent {

    @Composable
    override fun Content(args: HostedArgs) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            CaseNote(
                text = stringResource(R.string.signup_email_expired_note),
                tone = CaseTone.Bad,
            )
            // canEdit over args.values decides whether the links respond, and it is re-evaluated
            // on each recomposition. The same onAction callback is passed down, so link taps reach
            // the host unchanged.
            CaseCodeLinks(
                resend = stringResource(R.string.signup_email_expired_resend),
                change = stringResource(R.string.signup_email_expired_change),
                help = stringResource(R.string.signup_email_expired_help),
                canEdit = canEdit(args.values),
                onAction = args.onAction,
            )
            // Sends the literal "resend" action. No enabled argument is given here, unlike the
            // links, so this button does not depend on canEdit.
            CasePrimary(
                label = stringResource(R.string.signup_email_expired_send_new),
                onClick = { args.onAction("resend") },
            )
        }
    }
}
