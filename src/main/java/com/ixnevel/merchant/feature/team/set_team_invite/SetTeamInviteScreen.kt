/*
 * Renders the team invite form from a SetTeamInviteUi snapshot and holds no state of its own,
 * sending every user action back through the one onEvent callback as a SetTeamInviteEvent. A
 * refused state shows only the page frame with a back action. Otherwise the page has name and
 * contact fields, role cards, an info banner and a failure view, and the send button shows its
 * loading text while sending. A rejected invite sets the contact field's error and also embeds a
 * hosted state whose edit action becomes a Fix event.
 */
package com.ixnevel.merchant.feature.team.set_team_invite

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.TeamAssignableRole
import com.ixnevel.merchant.feature.settings.settings.StBanner
import com.ixnevel.merchant.feature.settings.settings.StFailureView
import com.ixnevel.merchant.feature.settings.settings.StField
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.StPrimary
import com.ixnevel.merchant.feature.settings.settings.StRadioCard
import com.ixnevel.merchant.feature.team.team_invite_invalid.TeamInviteInvalidHosted
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Action key that the hosted invalid-invite state passes to onAction; only this exact value
 * produces a Fix event, and any other action string is ignored.
 */
const val HOSTED_FIX = TeamInviteInvalidHosted.EDIT

/** Team invite form: name and contact fields, role radio cards and the
 *  `TEAM_INVITE_INVALID` hosted state shown inline when the invite is rejected. */
@Composable
fun SetTeamInviteScreen(state: SetTeamInviteUi, onEvent: (SetTeamInviteEvent) -> Unit,) {
    val title = stringResource(R.string.team_set_team_invite_title)
    // When refused, the page is drawn with an empty body and no primary action. The early return
    // skips the whole form, so Back is the only event this screen can then emit.
    if (state.refused) {
        StPage(
            title = title,
            onBack = { onEvent(SetTeamInviteEvent.Back) },
        ) {
        }
        return
    }
    StPage(
        title = title,
        onBack = { onEvent(SetTeamInviteEvent.Back) },
        footer = {
            StPrimary(
                label = stringResource(R.string.team_set_team_invite_send),
                onClick = { onEvent(SetTeamInviteEvent.Send) },
                busy = state.sending,
                busyLabel = stringResource(R.string.team_set_team_invite_sending),
            )
        },
    ) {
        // Both text fields are disabled while sending, so name and contact cannot be edited while
        // a request is in flight.
        StField(
            label = stringResource(R.string.team_set_team_invite_name),
            value = state.name,
            onValueChange = { onEvent(SetTeamInviteEvent.Name(it)) },
            error = if (state.blankName) {
                stringResource(R.string.team_set_team_invite_name_blank)
            } else {
                null
            },
            enabled = !state.sending,
        )
        StField(
            label = stringResource(R.string.team_set_team_invite_contact),
            value = state.contact,
            onValueChange = { onEvent(SetTeamInviteEvent.Contact(it)) },
            error = when {
                // The blank-contact message takes precedence: if it and a rejection are both set,
                // the field shows the blank message and hides the rejection title, though the
                // hosted state below is still shown.
                state.blankContact -> stringResource(R.string.team_set_team_invite_contact_blank)
                state.rejected != null -> state.rejected.problem.title
                else -> null
            },
            keyboardType = KeyboardType.Email,
            enabled = !state.sending,
        )
        // The hosted state receives the rejection and the current role's wire value under the
        // "role" key, so its content can vary with the selected role.
        state.rejected?.let { rejected ->
            HostedState(
                id = ScreenId.TEAM_INVITE_INVALID,
                args = HostedArgs(
                    problem = rejected,
                    values = mapOf("role" to state.role.wire),
                    onAction = { action: String ->
                        if (action == HOSTED_FIX) {
                            onEvent(SetTeamInviteEvent.Fix)
                        }
                    },
                ),
            )
        }
        Text(
            text = stringResource(R.string.team_set_team_invite_role),
            style = MaterialTheme.typography.titleSmall,
        )
        // Each card's selection comes only from comparing state.role. A tap sends a Role event,
        // and the highlight moves only after new state arrives.
        StRadioCard(
            title = stringResource(R.string.team_set_team_invite_cashier),
            subtitle = stringResource(R.string.team_set_team_invite_cashier_sub),
            selected = state.role == TeamAssignableRole.Cashier,
            onClick = { onEvent(SetTeamInviteEvent.Role(TeamAssignableRole.Cashier)) },
            icon = IxnevelIcons.user,
        )
        StRadioCard(
            title = stringResource(R.string.team_set_team_invite_manager),
            subtitle = stringResource(R.string.team_set_team_invite_manager_sub),
            selected = state.role == TeamAssignableRole.Manager,
            onClick = { onEvent(SetTeamInviteEvent.Role(TeamAssignableRole.Manager)) },
            icon = IxnevelIcons.user,
        )
        StBanner(
            tone = IxnevelTheme.colors.info,
            title = stringResource(R.string.team_set_team_invite_owners_title),
            body = stringResource(R.string.team_set_team_invite_owners_body),
            icon = IxnevelIcons.shield,
        )
        // Called on every non-refused render with state.failure, whatever its value; its retry and
        // re-auth actions map to the Retry and SignIn events.
        StFailureView(
            failure = state.failure,
            onRetry = { onEvent(SetTeamInviteEvent.Retry) },
            onSignIn = { onEvent(SetTeamInviteEvent.SignIn) },
        )
    }
}
