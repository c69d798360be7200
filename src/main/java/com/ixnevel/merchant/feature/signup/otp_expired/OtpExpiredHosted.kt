/*
 * Renders the expired-code body of a signup step inside a host that supplies HostedArgs. It works
 * like the wrong-code body but never reads the API problem, so the note is always the same fixed
 * string. The entered values feed canEdit, and one onAction callback serves both the links and the
 * primary.
 */
package com.ixnevel.merchant.feature.signup.otp_expired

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
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseCodeLinks
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseNote
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.feature.signup.mobile_invalid.canEdit
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

/**
 * Hosted body for the expired-code case: a note, the code links ([CaseCodeLinks]) and a
 * "send new code" primary that reports the "resend" action to the host.
 */
object OtpExpiredHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start, modifier = Modifier.fillMaxWidth()) {
            CaseNote(
                text = stringResource(R.string.signup_otp_expired_note),
                tone = CaseTone.Bad,
            )
            // Links and primary both report through args.onAction. Choosing resend from the links
            // and tapping the primary can therefore produce the same action for the host.
            CaseCodeLinks(
                resend = stringResource(R.string.signup_otp_expired_resend),
                change = stringResource(R.string.signup_otp_expired_change),
                help = stringResource(R.string.signup_otp_expired_help),
                canEdit = canEdit(args.values),
                onAction = args.onAction,
            )
            // The lambda is remembered per args value, so a new one is built only when the host
            // supplies new args. It sends "resend" rather than "verify", because an expired code
            // can only be replaced.
            CasePrimary(
                label = stringResource(R.string.signup_otp_expired_send_new),
                onClick = remember(args) { { args.onAction("resend") } },
            )
        }
    }
}
