/*
 * Renders the management screen for one team invite and turns every user action into an
 * InviteManageEvent passed to onEvent. The invite counts as open only once it is loaded and its
 * state is Pending or Expired. Only an open invite gets the resend and cancel footer and the
 * editable body with the contact field and role cards. Any other state shows a closed banner and a
 * button back to the team. While state.busy is non-null, every control is disabled, so only one
 * action can run at a time.
 */
package com.ixnevel.merchant.feature.team.invite_manage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.TeamAssignableRole
import com.ixnevel.merchant.core.net.gen.TeamInvite
import com.ixnevel.merchant.core.net.gen.TeamInviteState
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Maps a role to its label. Unknown falls back to the cashier label, so every role value produces
 * text.
 */
@Composable
fun j10RoleLabel(role: TeamAssignableRole): String =
    stringResource(
        when (role) {
            TeamAssignableRole.Manager ->
                R.string.team_invite_manage_role_manager
            TeamAssignableRole.Cashier, TeamAssignableRole.Unknown ->
                R.string.team_invite_manage_role_cashier
        },
    )

/** ربط الشاشة — لا منطق تحميل هنا. */
@Composable
fun InviteManageScreen(state: InviteManageUi, onEvent: (InviteManageEvent) -> Unit) {
    // Stays null until the invite load is Ready, so the footer is hidden while loading or after a
    // load error.
    val invite = (state.invite as? Loadable.Ready)?.value
    // Only Pending and Expired count as open. Every other invite state is treated as closed and
    // gets no actions.
    val open = invite != null &&
        (invite.state == TeamInviteState.Pending || invite.state == TeamInviteState.Expired)

    J10Page(
        title = stringResource(R.string.team_invite_manage_title),
        onBack = remember(onEvent) { { onEvent(InviteManageEvent.Team) } },
        footer = if (open) {
            {
                // The spinner shows only when busy is Sending. Enabling depends on busy being
                // null, so any running action disables both buttons.
                J10Primary(
                    label = stringResource(R.string.team_invite_manage_resend),
                    onClick = remember(onEvent) { { onEvent(InviteManageEvent.Resend) } },
                    loading = state.busy == InviteBusy.Sending,
                    enabled = state.busy == null,
                )
                J10Ghost(
                    label = stringResource(R.string.team_invite_manage_cancel),
                    onClick = remember(onEvent) { { onEvent(InviteManageEvent.Cancel) } },
                    enabled = state.busy == null,
                    danger = true,
                )
            }
        } else {
            // A null footer means closed or unloaded invites offer no resend or cancel.
            null
        },
    ) {
        // LoadableContent handles the loading, error and sign-in states of the invite. The body is
        // composed only with a loaded TeamInvite.
        LoadableContent(
            state = state.invite,
            onRetry = remember(onEvent) { { onEvent(InviteManageEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(InviteManageEvent.SignIn) } },
        ) { inv ->
            InviteBody(inv = inv, state = state, open = open, onEvent = onEvent)
        }
        // Drawn after the content and driven by state.failure rather than the invite's load state.
        // It reuses the same retry and sign-in events.
        J10FailureView(
            failure = state.failure,
            onRetry = remember(onEvent) { { onEvent(InviteManageEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(InviteManageEvent.SignIn) } },
        )
    }
}

@Composable
private fun InviteBody(
    inv: TeamInvite,
    state: InviteManageUi,
    open: Boolean,
    onEvent: (InviteManageEvent) -> Unit,
) {
    val c = IxnevelTheme.colors

    // بطاقة المدعوّ وحالة الدعوة.
    J10Card(padding = 0) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The avatar is built from the invitee's name.
            J10Initials(inv.name)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(inv.name, style = MaterialTheme.typography.titleSmall)
                Text(
                    stringResource(
                        R.string.team_invite_manage_invited,
                        j10RoleLabel(inv.role),
                        j10Day(inv.invitedAt).orEmpty(),
                    ),
                    style = MaterialTheme.typography.bodySmall,
                    color = c.muted,
                )
            }
            // Pending shows its expiry day in the warn tone. Expired uses the bad tone. Any other
            // state gets a neutral pill built from the muted and soft colors.
            when (inv.state) {
                TeamInviteState.Pending -> J10Pill(
                    stringResource(
                        R.string.team_invite_manage_expires,
                        j10Day(inv.expiresAt).orEmpty(),
                    ),
                    c.warn,
                )
                TeamInviteState.Expired -> J10Pill(
                    stringResource(R.string.team_invite_manage_expired),
                    c.bad,
                )
                else -> J10Pill(
                    stringResource(R.string.team_invite_manage_closed_pill),
                    Tone(c.muted, c.soft),
                )
            }
        }
    }

    // Returning early here skips the contact field and role cards. This matches the footer, which
    // is also absent when the invite is not open.
    if (!open) {
        // دعوة مُغلقة — لا إعادة إرسال ولا إلغاء.
        J10Banner(
            color = c.info,
            text = stringResource(R.string.team_invite_manage_closed_title),
            body = stringResource(R.string.team_invite_manage_closed_body),
            icon = IxnevelIcons.info,
        )
        J10Ghost(
            label = stringResource(R.string.team_invite_manage_to_team),
            onClick = { onEvent(InviteManageEvent.Team) },
        )
        return
    }

    // An expired invite stays editable and resendable. The banner only warns about the expiry.
    if (inv.state == TeamInviteState.Expired) {
        J10Banner(
            color = c.warn,
            text = stringResource(R.string.team_invite_manage_expired_title),
            body = stringResource(R.string.team_invite_manage_expired_body),
            icon = IxnevelIcons.clock,
        )
    }

    // The error shows the problem's detail when it is non-blank and otherwise its title. For
    // example, a blank detail with a title set shows the title. The placeholder embeds the masked
    // contact passed through ltr.
    J10Field(
        label = stringResource(R.string.team_invite_manage_contact),
        value = state.contact,
        onValueChange = remember(onEvent) { { v: String -> onEvent(InviteManageEvent.Contact(v)) } },
        error = state.problem?.problem?.let { it.detail?.takeIf { d -> d.isNotBlank() }
            ?: it.title },
        placeholder = stringResource(
            R.string.team_invite_manage_contact_hint,
            inv.contactMasked.ltr(),
        ),
        enabled = state.busy == null,
    )

    Text(
        stringResource(R.string.team_invite_manage_role),
        style = MaterialTheme.typography.titleSmall,
    )
    // A role the user picked in state overrides the invite's current role. If the invite role is
    // Unknown and nothing is picked, neither card is selected.
    val selected = state.role ?: inv.role
    J10RadioCard(
        label = stringResource(R.string.team_invite_manage_role_cashier),
        sub = stringResource(R.string.team_invite_manage_role_cashier_body),
        selected = selected == TeamAssignableRole.Cashier,
        enabled = state.busy == null,
        onClick = remember(onEvent) {
            { onEvent(InviteManageEvent.Role(TeamAssignableRole.Cashier)) }
        },
    )
    // Works like the cashier card. Clicking sends a Role event, and the highlight follows
    // state.role once the state is updated.
    J10RadioCard(
        label = stringResource(R.string.team_invite_manage_role_manager),
        sub = stringResource(R.string.team_invite_manage_role_manager_body),
        selected = selected == TeamAssignableRole.Manager,
        enabled = state.busy == null,
        onClick = remember(onEvent) {
            { onEvent(InviteManageEvent.Role(TeamAssignableRole.Manager)) }
        },
    )
}
