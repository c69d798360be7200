/*
 * Shows a hosted screen for a rejected team-invite contact: reads the contact and problem code
 * from HostedArgs, maps known codes to localized messages, and reports EDIT through onAction.
 */
package com.ixnevel.merchant.feature.team.team_invite_invalid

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
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

/** Shows why an invite contact was rejected and offers to go back and edit it. */
object TeamInviteInvalidHosted : HostedContent {
    /**
     * Key into args.values for the contact text; a missing entry shows as empty.
     */
    const val CONTACT = "contact"
    const val EDIT = "edit"

    @Composable
    override fun Content(args: HostedArgs) {
        val code = args.problem?.code
        val contact = args.values[CONTACT].orEmpty()
        // Four known codes get fixed strings; any other code, including a null problem, shows the
        // nested problem detail when non-blank, else a generic message. For example, code null
        // with detail "Limit reached" shows "Limit reached".
        val msg = when (code) {
            "mobile-invalid" -> stringResource(R.string.team_team_invite_invalid_short)
            "email-invalid" -> stringResource(R.string.team_team_invite_invalid_email)
            "team-contact-in-use" -> stringResource(R.string.team_team_invite_invalid_taken)
            "team-already-member" -> stringResource(R.string.team_team_invite_invalid_member)
            else -> args.problem
                ?.problem
                ?.detail
                ?.takeIf { it.isNotBlank() }
                ?: stringResource(R.string.team_team_invite_invalid_other)
        }
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            J10Heading(stringResource(R.string.team_team_invite_invalid_title))
            // Disabled, with a no-op change handler, so the contact is shown but cannot be edited
            // here.
            J10Field(stringResource(R.string.team_team_invite_invalid_contact), contact,
                {}, error = msg, enabled = false)
            J10Primary(stringResource(R.string.team_team_invite_invalid_change), {
                args.onAction(EDIT)
            })
        }
    }
}
