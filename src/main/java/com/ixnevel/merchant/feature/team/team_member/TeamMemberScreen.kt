/*
 * Draws the detail screen for one team member from a `TeamMemberUi` state and reports every tap
 * back through `onEvent` as a `TeamMemberEvent`; it never changes state itself. `Rv1Page` is
 * handed `state.loaded` and gives the content block a loaded `TeamMemberDetail` `m`. Server fields
 * come from `m`, while the editable role, the unsaved-change flag, `busy`, notices and failures
 * come from `state`. The Save action is enabled only when `state.changed` is true and
 * `state.busy` is false.
 */
package com.ixnevel.merchant.feature.team.team_member

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.TeamAssignableRole
import com.ixnevel.merchant.core.net.gen.TeamMemberAccess
import com.ixnevel.merchant.core.net.gen.TeamMemberDetail
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Banner
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Failure
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Icons
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Label
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Link
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1DateTime
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.feature.support.support_chat.J2Choice
import com.ixnevel.merchant.feature.support.support_chat.J2Icons
import com.ixnevel.merchant.feature.support.support_chat.J2Row
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * One team member: role (cashier/manager), pause/resume, remove (destructive), activity link.
 */
@Composable
fun TeamMemberScreen(state: TeamMemberUi, onEvent: (TeamMemberEvent) -> Unit) {
    // Back, Retry and SignIn go out unchanged through `onEvent`. The content lambda below runs
    // with the loaded member `m`.
    Rv1Page(
        title = stringResource(R.string.team_team_member_title),
        onBack = { onEvent(TeamMemberEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(TeamMemberEvent.Retry) },
        onSignIn = { onEvent(TeamMemberEvent.SignIn) },
        actions = {
            Rv1Primary(
                text = stringResource(R.string.team_team_member_save),
                onClick = { onEvent(TeamMemberEvent.Save) },
                enabled = state.changed && !state.busy,
            )
        },
    ) { m ->
        val lang = appLanguage()
        // Paused is computed once from the server's access value. It decides both the warning
        // banner and whether the action card offers Pause or Resume.
        val paused = m.access == TeamMemberAccess.Paused
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The avatar is a 72dp accent circle showing the letters that `initials` builds, not
            // an image.
            Box(
                Modifier
                    .size(72.dp)
                    .background(IxnevelTheme.colors.accent.container, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    initials(m),
                    style = MaterialTheme.typography.titleLarge,
                    color = IxnevelTheme.colors.accent.content,
                )
            }
            Text(
                m.name,
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center,
            )
            // The summary line fills its two slots with the masked mobile and the join day, both
            // wrapped by `ltr`. When `rv1Day` returns null, the second slot becomes an empty
            // string instead of the text "null".
            Text(
                stringResource(
                    R.string.team_team_member_line,
                    ltr(m.mobileMasked),
                    rv1Day(m.joinedAt, lang)?.let { ltr(it) }.orEmpty(),
                ),
                style = MaterialTheme.typography.bodySmall,
                color = IxnevelTheme.colors.muted,
                textAlign = TextAlign.Center,
            )
        }

        if (paused) {
            Rv1Banner(
                tone = Rv1Tone.Warn,
                icon = J2Icons.pause,
                title = stringResource(R.string.team_team_member_paused_title),
                body = stringResource(R.string.team_team_member_paused_body, m.name),
            )
            // This Resume link is disabled while `busy`, so a second request cannot be started
            // during one in flight.
            Rv1Link(
                stringResource(R.string.team_team_member_resume),
                { onEvent(TeamMemberEvent.Resume) },
                enabled = !state.busy,
            )
        }

        // The role picker appears only when `canPickRole` is set. Selection follows `state.role`,
        // the local pending choice, not a role field on `m`, so a tap updates the highlight before
        // Save.
        if (state.canPickRole) {
            Rv1Label(stringResource(R.string.team_team_member_role))
            J2Choice(
                title = stringResource(R.string.team_team_member_cashier),
                desc = stringResource(R.string.team_team_member_cashier_body),
                selected = state.role == TeamAssignableRole.Cashier,
                onClick = { onEvent(TeamMemberEvent.Role(TeamAssignableRole.Cashier)) },
                enabled = !state.busy,
            )
            J2Choice(
                title = stringResource(R.string.team_team_member_manager),
                desc = stringResource(R.string.team_team_member_manager_body),
                selected = state.role == TeamAssignableRole.Manager,
                onClick = { onEvent(TeamMemberEvent.Role(TeamAssignableRole.Manager)) },
                enabled = !state.busy,
            )
        }

        // Only `Notice.SameAsCurrent` gets the "same" title and body. Any other notice value falls
        // through to the generic state title and body.
        state.notice?.let { n ->
            Rv1Banner(
                tone = Rv1Tone.Info,
                icon = IxnevelIcons.info,
                title = stringResource(
                    if (n == Notice.SameAsCurrent) R.string.team_team_member_same_title
                    else R.string.team_team_member_state_title,
                ),
                body = stringResource(
                    if (n == Notice.SameAsCurrent) R.string.team_team_member_same_body
                    else R.string.team_team_member_state_body,
                ),
            )
        }

        Rv1Card {
            Column(Modifier.padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    stringResource(R.string.team_team_member_sales_today),
                    style = MaterialTheme.typography.labelMedium,
                    color = IxnevelTheme.colors.muted,
                )
                // Sales are passed to `AmountText` as the minor-unit amount, for example 1250
                // minor units, with formatting left to that component.
                AmountText(m.salesToday.amountMinor, style = MaterialTheme.typography.titleMedium)
            }
            // The last-active block is drawn only when `lastActive` is non-null. Without it the
            // card shows just today's sales.
            m.lastActive?.let { la ->
                Column(Modifier.padding(bottom = 8.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(
                        stringResource(R.string.team_team_member_last_active),
                        style = MaterialTheme.typography.labelMedium,
                        color = IxnevelTheme.colors.muted,
                    )
                    // The time slot uses `rv1DateTime` wrapped in `ltr`, or an empty string when
                    // that returns null. The device label is always inserted as is.
                    Text(
                        stringResource(R.string.team_team_member_last_line, rv1DateTime(la.at, lang)?.let { ltr(it) }.orEmpty(), la.deviceLabel),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }

        Rv1Card {
            // Exactly one of Resume or Pause is shown, matching the `paused` flag computed from
            // `m.access`.
            if (paused) {
                J2Row(
                    icon = Rv1Icons.refresh, title = stringResource(R.string.team_team_member_resume),
                    sub = stringResource(R.string.team_team_member_resume_sub),
                    onClick = { onEvent(TeamMemberEvent.Resume) },
                )
            } else {
                J2Row(
                    icon = J2Icons.pause, title = stringResource(R.string.team_team_member_pause),
                    sub = stringResource(R.string.team_team_member_pause_sub),
                    onClick = { onEvent(TeamMemberEvent.Pause) },
                )
            }
            // Remove uses the `Bad` tone to mark it as destructive. It only emits `Remove`, so any
            // confirmation step is left to whoever handles the event.
            J2Row(
                icon = J2Icons.ban, title = stringResource(R.string.team_team_member_remove),
                sub = stringResource(R.string.team_team_member_remove_sub),
                onClick = { onEvent(TeamMemberEvent.Remove) }, tone = Rv1Tone.Bad,
            )
        }
        // The activity link's text includes the member's name, and the tap sends `Activity`.
        Rv1Link(
            stringResource(R.string.team_team_member_activity, m.name),
            { onEvent(TeamMemberEvent.Activity) },
            icon = IxnevelIcons.list,
        )

        // Action failures are drawn at the bottom of the loaded content and reuse the same Retry
        // and SignIn events as the page-level error.
        Rv1Failure(state.state, { onEvent(TeamMemberEvent.Retry) }, { onEvent(TeamMemberEvent.SignIn) })
    }
}

/**
 * Builds up to two uppercase letters: the first letter of the first word and of the last word.
 */
private fun initials(m: TeamMemberDetail): String {
    // Splitting on runs of whitespace after trimming means extra spaces cannot make empty words.
    // The filter also removes the single empty part that an all-blank name produces, so `parts` is
    // then empty.
    val parts = m.name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
    // For "alpha beta gamma" this gives "a" + "g" → "AG", and for a one-word "alpha" it gives "A".
    // An empty or blank name gives "" because `firstOrNull` is null and size is 0.
    return ((parts.firstOrNull()?.take(1) ?: "") + if (parts.size > 1) parts.last().take(1) else "").uppercase()
}
