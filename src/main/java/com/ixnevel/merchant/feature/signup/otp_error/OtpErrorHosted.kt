/*
 * Renders the wrong-code body of a signup step inside a host that supplies HostedArgs, keeping no
 * state of its own. Everything it needs comes from args. The API problem decides the note text,
 * the entered values go through canEdit, and the single onAction callback is shared by the links
 * and the primary, so every action goes to the same host handler.
 */
package com.ixnevel.merchant.feature.signup.otp_error

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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

/**
 * Hosted body for the wrong-code case: a note with the retry count (only when the API problem
 * carries an "attemptsLeft" extension, otherwise a generic note), the retry links
 * ([CaseCodeLinks]) and a Verify primary that reports the "verify" action to the host.
 */
object OtpErrorHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // Null when there is no problem at all, because of the safe call, or when intExtension
        // gives no value; either case falls back to the generic note.
        val left: Int? = args.problem?.intExtension("attemptsLeft")
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start, modifier = Modifier.fillMaxWidth()) {
            // The plural form is chosen by left, and left is also the format argument. For
            // example, left = 1 picks the "one" form and shows 1.
            CaseNote(
                text = if (left != null) pluralStringResource(R.plurals.signup_otp_error_tries, left, left)
                else stringResource(R.string.signup_otp_error_note),
                tone = CaseTone.Bad,
            )
            // The links forward their actions straight to args.onAction. canEdit's result on the
            // entered values is passed through unchanged.
            CaseCodeLinks(
                resend = stringResource(R.string.signup_otp_error_resend),
                change = stringResource(R.string.signup_otp_error_change),
                help = stringResource(R.string.signup_otp_error_help),
                canEdit = canEdit(args.values),
                onAction = args.onAction,
            )
            // Keying remember on args keeps the same lambda across recompositions until the host
            // passes new args, so the primary never calls a stale onAction.
            CasePrimary(
                label = stringResource(R.string.signup_otp_error_verify),
                onClick = remember(args) { { args.onAction("verify") } },
            )
        }
    }
}
