/*
 * Shows a rejected mobile number or email as a read-only field with an explanatory error, plus one
 * button that reports the EDIT action to the host. Content reads the channel and submitted value
 * from args.values and maps args.problem's code to a localized message. Each known code has
 * separate email and mobile wording.
 */
package com.ixnevel.merchant.feature.security.contact_invalid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.team.invite_manage.J10Field
import com.ixnevel.merchant.feature.team.invite_manage.J10Heading
import com.ixnevel.merchant.feature.team.invite_manage.J10Primary
import com.ixnevel.merchant.feature.team.invite_manage.J10Small
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

/** Hosted destination for the contact-invalid screen. */
object ContactInvalidHosted : HostedContent {
    /**
     * CHANNEL and VALUE are keys read from args.values, and EDIT is the action name passed to
     * args.onAction.
     */
    const val CHANNEL = "channel"
    const val VALUE = "value"
    const val EDIT = "edit"
    // Values of the CHANNEL argument.
    const val MOBILE = "mobile"
    const val EMAIL = "email"

    @Composable
    override fun Content(args: HostedArgs) {
        // Any channel other than EMAIL, including a missing one, gets the mobile wording.
        val isEmail = args.values[CHANNEL] == EMAIL
        val problem = args.problem
        // For example, code "me-contact-in-use" with channel "email" yields the taken-email
        // string. A null problem or an unlisted code uses the problem's own detail if it is not
        // blank, otherwise the generic message.
        val detail = when (problem?.code) {
            "validation-failed", "invalid-format", "mobile-invalid", "email-invalid" ->
                stringResource(
                    if (isEmail) R.string.security_contact_invalid_format_email
                    else R.string.security_contact_invalid_format_mobile
                )
            "me-contact-in-use" ->
                stringResource(
                    if (isEmail) R.string.security_contact_invalid_taken_email
                    else R.string.security_contact_invalid_taken_mobile
                )
            "same-as-current" ->
                stringResource(
                    if (isEmail) R.string.security_contact_invalid_same_email
                    else R.string.security_contact_invalid_same_mobile
                )
            else -> problem?.problem?.detail?.takeIf { it.isNotBlank() }
                ?: stringResource(R.string.security_contact_invalid_other)
        }
        Column(
            Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            J10Heading(stringResource(R.string.security_contact_invalid_title))
            // The field is disabled and ignores edits, so it only displays the rejected value. A
            // missing VALUE shows as empty.
            J10Field(
                label = stringResource(
                    if (isEmail) R.string.security_contact_invalid_email
                    else R.string.security_contact_invalid_mobile
                ),
                value = args.values[VALUE].orEmpty(), onValueChange = {},
                enabled = false, error = detail,
            )
            J10Small(stringResource(R.string.security_contact_invalid_codes))
            // The screen does no editing itself; tapping only sends EDIT and leaves the next step
            // to the host.
            J10Primary(
                stringResource(
                    if (isEmail) R.string.security_contact_invalid_change_email
                    else R.string.security_contact_invalid_change_mobile
                ),
                { args.onAction(EDIT) },
            )
        }
    }
}
