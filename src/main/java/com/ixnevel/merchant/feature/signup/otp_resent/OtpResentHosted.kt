/*
 * Shows the state after a verification code has been re-sent, built entirely from the string
 * values in HostedArgs. It shows a success note, then either a busy line or a row with the resend
 * time and a link, then the Verify and back buttons. The screen keeps no state of its own, so each
 * recomposition reads args.values afresh. User choices leave only through args.onAction, using the
 * fixed keys "change", "help" and "back_to_code".
 */
package com.ixnevel.merchant.feature.signup.otp_resent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseBusy
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseLink
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseNote
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.feature.signup.mobile_invalid.canEdit
import com.ixnevel.merchant.feature.signup.mobile_invalid.karachiClockOf
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** The code was just re-sent. A success note, a transient “sending” beat or the time a new resend
 *  becomes available, and a disabled Verify action. */
object OtpResentHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // Any value other than the exact string "false" counts as invalidated, including a missing
        // key, so the replaced-code note is the default.
        val invalidated = args.values["previousCodeInvalidated"] != "false"
        // This uses the opposite default: only the exact string "true" turns the sending state on,
        // and a missing or different value means not sending.
        val sending = args.values["sending"] == "true"
        // karachiClockOf can return null, as the check further down shows, and a null result hides
        // the resend-availability text.
        val again = karachiClockOf(args.values["resendAvailableAt"])
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            CaseNote(
                stringResource(
                    if (invalidated) R.string.signup_otp_resent_note_replaced
                    else R.string.signup_otp_resent_note,
                ),
                tone = CaseTone.Ok,
            )

            // While sending, the busy line takes the place of the whole row, so neither the
            // availability time nor the change or help link is shown.
            if (sending) {
                CaseBusy(text = stringResource(R.string.signup_otp_resent_sending))
            } else {
                // With SpaceBetween, the time sits at the start and the link at the end; when the
                // time is absent, the link alone sits at the start.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (again != null) {
                        Text(
                            text = stringResource(R.string.signup_otp_resent_again, ltr(again)),
                            style = MaterialTheme.typography.bodyMedium,
                            color = IxnevelTheme.colors.muted,
                        )
                    }
                    // Editable numbers offer a way back to change them; otherwise only help is offered.
                    if (canEdit(args.values)) {
                        CaseLink(
                            text = stringResource(R.string.signup_otp_resent_change),
                            onClick = { args.onAction("change") },
                        )
                    } else {
                        CaseLink(
                            text = stringResource(R.string.signup_otp_resent_help),
                            onClick = { args.onAction("help") },
                        )
                    }
                }
            }

            CasePrimary(
                label = stringResource(R.string.signup_otp_resent_verify),
                onClick = {},
                enabled = false,
            )
            // The back action is offered in every state, including while sending, unlike the
            // change and help links.
            CaseGhost(
                label = stringResource(R.string.signup_otp_resent_back),
                onClick = { args.onAction("back_to_code") },
            )
        }
    }
}
