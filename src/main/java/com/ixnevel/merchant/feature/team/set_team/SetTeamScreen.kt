/*
 * Renders the team screen for a loaded TeamMemberList, showing members, pending invites, removed
 * people and preview entries. SetTeamScreen wraps the content in StPage and LoadableContent, which
 * gets the retry and sign-in callbacks, and Board runs only with ready data. Board lays out the
 * cards, and every tap becomes a SetTeamEvent sent through the single onEvent callback. Member,
 * invite and removed rows all share Person for layout. Network role types are mapped to AuthRole
 * before roleLabel turns them into text.
 */
package com.ixnevel.merchant.feature.team.set_team

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.AuthRole
import com.ixnevel.merchant.core.net.gen.TeamAccess
import com.ixnevel.merchant.core.net.gen.TeamAssignableRole
import com.ixnevel.merchant.core.net.gen.TeamInviteRow
import com.ixnevel.merchant.core.net.gen.TeamMember
import com.ixnevel.merchant.core.net.gen.TeamMemberList
import com.ixnevel.merchant.core.net.gen.TeamRemovedRow
import com.ixnevel.merchant.core.net.gen.TeamRole
import com.ixnevel.merchant.feature.settings.settings.StCard
import com.ixnevel.merchant.feature.settings.settings.StLabel
import com.ixnevel.merchant.feature.settings.settings.StLink
import com.ixnevel.merchant.feature.settings.settings.StListRow
import com.ixnevel.merchant.feature.settings.settings.StPage
import com.ixnevel.merchant.feature.settings.settings.StPill
import com.ixnevel.merchant.feature.settings.settings.StPrimary
import com.ixnevel.merchant.feature.settings.settings.initialsOf
import com.ixnevel.merchant.feature.settings.settings.roleLabel
import com.ixnevel.merchant.feature.settings.settings.stMoment
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Unknown roles are shown with the Cashier label, so an unrecognised server value still renders
 * instead of failing the exhaustive when.
 */
private fun TeamRole.auth(): AuthRole = when (this) {
    TeamRole.Owner -> AuthRole.Owner
    TeamRole.Manager -> AuthRole.Manager
    TeamRole.Cashier, TeamRole.Unknown -> AuthRole.Cashier
}

/**
 * Any assignable role other than Manager is labelled as Cashier.
 */
private fun TeamAssignableRole.auth(): AuthRole =
    if (this == TeamAssignableRole.Manager) AuthRole.Manager else AuthRole.Cashier


/**
 * Who has access to this shop.
 */
@Composable
fun SetTeamScreen(
    state: Loadable<TeamMemberList>,
    onEvent: (SetTeamEvent) -> Unit,
) {
    // The invite action is built only when the state is Ready, so the button stays hidden while
    // loading or on error.
    StPage(
        title = stringResource(R.string.team_set_team_title),
        onBack = { onEvent(SetTeamEvent.Back) },
        actions = if (state is Loadable.Ready) {
            {
                StPrimary(
                    stringResource(R.string.team_set_team_invite),
                    onClick = { onEvent(SetTeamEvent.InviteSomeone) },
                )
            }
        } else null,
    ) {
        // LoadableContent gets the retry and sign-in callbacks and is given the list through the
        // trailing lambda.
        LoadableContent(
            state = state,
            onRetry = { onEvent(SetTeamEvent.Retry) },
            onSignIn = { onEvent(SetTeamEvent.SignIn) },
        ) { list ->
            Board(list, onEvent)
        }
    }
}

@Composable
private fun Board(list: TeamMemberList, onEvent: (SetTeamEvent) -> Unit) {
    StCard {
        // Your own row gets a null onClick, which leaves it non-clickable, so you can't open your
        // own member detail.
        for (m in list.members) {
            MemberRow(
                m = m,
                onClick = if (m.isYou) null else {
                    { onEvent(SetTeamEvent.Member(m.memberId)) }
                },
            )
        }
        // A null invites list is treated as empty, and each invite row reports its inviteId.
        for (i in list.invites.orEmpty()) {
            InviteRow(i) { onEvent(SetTeamEvent.Invite(i.inviteId)) }
        }
    }
    // Removed people can be invited again from here.
    val removed = list.removed.orEmpty()
    // The removed card and its label are skipped entirely when nobody has been removed.
    if (removed.isNotEmpty()) {
        StCard {
            StLabel(stringResource(R.string.team_set_team_removed))
            for (r in removed) {
                // Invite again sends the generic InviteSomeone event and passes nothing about the
                // removed person.
                RemovedRow(r) { onEvent(SetTeamEvent.InviteSomeone) }
            }
        }
    }
    // The previews label sits outside the cards, above the two preview entries.
    StLabel(stringResource(R.string.team_set_team_previews))
    StCard {
        StListRow(
            IxnevelIcons.user,
            stringResource(R.string.team_set_team_preview_cashier),
            stringResource(R.string.team_set_team_preview_cashier_sub),
            { onEvent(SetTeamEvent.CashierView) },
        )
        StListRow(
            IxnevelIcons.mail,
            stringResource(R.string.team_set_team_preview_invite),
            stringResource(R.string.team_set_team_preview_invite_sub),
            { onEvent(SetTeamEvent.InvitePreview) },
        )
    }
    // This row gets no click lambda, unlike the two preview rows above it.
    StCard {
        StListRow(
            IxnevelIcons.checkCircle,
            stringResource(R.string.team_set_team_preview_invited_by),
            stringResource(R.string.team_set_team_preview_invited_by_sub),
        )
    }
}

@Composable
private fun Person(
    initials: String,
    name: String,
    line: String,
    pill: @Composable () -> Unit,
    onClick: (() -> Unit)?,
) {
    val c = IxnevelTheme.colors
    // Clickable is added only when onClick is non-null, with Role.Button for accessibility. The
    // 56.dp minimum height keeps rows even when the text is short.
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .let { if (onClick != null) it.clickable(role = Role.Button, onClick = onClick) else it },
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 40.dp circular avatar showing the initials on the accent container colour.
        Box(
            Modifier.size(40.dp).background(c.accent.container, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(initials, color = c.accent.content, style = MaterialTheme.typography.labelLarge)
        }
        // Weight 1f makes the text column take the leftover width, which pushes the pill to the
        // row's end.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(name, style = MaterialTheme.typography.titleSmall)
            Text(line, color = c.muted, style = MaterialTheme.typography.bodySmall)
        }
        pill()
    }
}

@Composable
private fun MemberRow(m: TeamMember, onClick: (() -> Unit)?) {
    // stMoment may yield null, for example with no last-active time, and then the line shows only
    // the role label.
    val seen = stMoment(m.lastActiveAt)
    val line = if (seen != null) {
        stringResource(R.string.team_set_team_member_line, roleLabel(m.role.auth()), seen)
    } else roleLabel(m.role.auth())
    val c = IxnevelTheme.colors
    Person(
        initials = m.initials,
        name = m.name,
        line = line,
        pill = {
            when {
                // The order matters here: your own row always shows the you pill, even if your
                // access is paused, and paused outranks active.
                m.isYou -> StPill(stringResource(R.string.team_set_team_you), c.accent)
                m.access == TeamAccess.Paused ->
                    StPill(stringResource(R.string.team_set_team_paused), c.warn)
                else -> StPill(stringResource(R.string.team_set_team_active), c.ok)
            }
        },
        onClick = onClick,
    )
}

@Composable
private fun InviteRow(i: TeamInviteRow, onClick: () -> Unit) {
    // Initials are computed from the invite name with initialsOf, while members arrive with
    // initials already set.
    Person(
        initials = initialsOf(i.name),
        name = i.name,
        line = stringResource(R.string.team_set_team_invite_line, roleLabel(i.role.auth())),
        pill = { StPill(stringResource(R.string.team_set_team_invited), IxnevelTheme.colors.warn) },
        onClick = onClick,
    )
}

@Composable
private fun RemovedRow(r: TeamRemovedRow, onInviteAgain: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.Start) {
        // onClick is null, so the row itself is inert and the link below is the only action.
        Person(
            initials = initialsOf(r.name),
            name = r.name,
            line = stringResource(R.string.team_set_team_removed_line, stMoment(r.removedAt) ?: ""),
            pill = { StPill(stringResource(R.string.team_set_team_they_left), IxnevelTheme.colors.warn) },
            onClick = null,
        )
        // Placed under the Person row in the same Column, aligned to the start.
        StLink(stringResource(R.string.team_set_team_invite_again), onInviteAgain)
    }
}
