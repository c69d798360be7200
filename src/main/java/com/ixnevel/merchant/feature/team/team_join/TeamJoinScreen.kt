/*
 * Renders the team-invite join flow from a TeamJoinUi state and sends every user action back
 * through onEvent as a TeamJoinEvent. Rv1Page unwraps the loaded value. When that value is a
 * TeamInvitePreview, the private Invite composable draws the shop, role, permissions and delivery
 * details, and the page offers accept and decline. Otherwise it shows either an unavailable
 * message or a code entry field. The screen keeps no state of its own, so the handler must write
 * Code events back into state.code for the field and the use-code button to change.
 */
package com.ixnevel.merchant.feature.team.team_join

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.TeamAssignableRole
import com.ixnevel.merchant.core.net.gen.TeamChannel
import com.ixnevel.merchant.core.net.gen.TeamInvitePreview
import com.ixnevel.merchant.core.net.gen.TeamShopVerificationState
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Banner
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Failure
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Kv
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.feature.support.support_chat.J2Field
import com.ixnevel.merchant.feature.support.support_chat.J2Icons
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// The invite preview, or the paste-a-code variant when there is no invite.
// `Rv1Page` handles the loading, sign-in and retry wrapping.
@Composable
fun TeamJoinScreen(state: TeamJoinUi, onEvent: (TeamJoinEvent) -> Unit) {
    // Rv1Page hands the same invite value to both the actions lambda and the content lambda, so
    // the buttons and the body always show the same variant.
    Rv1Page(
        title = null,
        onBack = null,
        state = state.loaded,
        onRetry = { onEvent(TeamJoinEvent.Retry) },
        onSignIn = { onEvent(TeamJoinEvent.SignIn) },
        actions = { invite ->
            if (invite != null) {
                // Accept and decline are both disabled while state.accepting is true, so neither
                // can be tapped again until that flag clears.
                Rv1Primary(
                    stringResource(R.string.team_team_join_accept),
                    onClick = { onEvent(TeamJoinEvent.Accept) },
                    enabled = !state.accepting,
                )
                Rv1Ghost(
                    stringResource(R.string.team_team_join_decline),
                    onClick = { onEvent(TeamJoinEvent.Decline) },
                    enabled = !state.accepting,
                )
            } else if (state.unavailable) {
                // With no invite and unavailable set, Welcome is the only action offered.
                Rv1Primary(stringResource(R.string.team_team_join_welcome), { onEvent(TeamJoinEvent.Welcome) })
            } else {
                // Enabled only when state.code has a non-whitespace character; for example, "  "
                // keeps the button disabled.
                Rv1Primary(
                    stringResource(R.string.team_team_join_use_code),
                    onClick = { onEvent(TeamJoinEvent.UseCode) },
                    enabled = state.code.isNotBlank(),
                )
            }
        },
    ) { invite ->
        if (invite == null) {
            // When there is no invite, unavailable takes precedence over code entry, so the code
            // field is hidden whenever that flag is set.
            if (state.unavailable) {
                Rv1Hero(tone = Rv1Tone.Neutral, icon = IxnevelIcons.info, title = stringResource(R.string.team_team_join_gone_title), body = stringResource(R.string.team_team_join_gone_body))
            } else {
                // No invite yet: ask for the code instead.
                Text(
                    stringResource(R.string.team_team_join_code_heading),
                    style = MaterialTheme.typography.headlineSmall,
                )
                Text(
                    stringResource(R.string.team_team_join_code_body),
                    style = MaterialTheme.typography.bodyMedium,
                    color = IxnevelTheme.colors.muted,
                )
                // The field is controlled: it shows state.code and emits Code(it) on each change,
                // so its text moves only when the handler updates the state.
                J2Field(
                    value = state.code,
                    onChange = { onEvent(TeamJoinEvent.Code(it)) },
                    label = stringResource(R.string.team_team_join_code_label),
                )
            }
        } else {
            Invite(invite)
        }
        // This is drawn after both variants, so a failure appears below whichever content is
        // showing; its retry and sign-in reuse the page's events.
        Rv1Failure(
            failure = state.error,
            onRetry = { onEvent(TeamJoinEvent.Retry) },
            onSignIn = { onEvent(TeamJoinEvent.SignIn) },
        )
    }
}

@Composable
private fun Invite(invite: TeamInvitePreview) {
    // Any role other than Manager is labelled as cashier, and the resolved text is reused in the
    // hero body and the role row.
    val role = stringResource(
        if (invite.role == TeamAssignableRole.Manager) R.string.team_team_join_manager else R.string.team_team_join_cashier,
    )
    Rv1Hero(
        tone = Rv1Tone.Accent,
        icon = J2Icons.store,
        title = stringResource(R.string.team_team_join_heading, invite.shopName),
        body = stringResource(R.string.team_team_join_added, invite.inviterName, role),
    )
    // The warning banner appears only for the InReview verification state; every other state shows
    // nothing here.
    if (invite.shopVerificationState == TeamShopVerificationState.InReview) {
        Rv1Banner(
            tone = Rv1Tone.Warn,
            icon = IxnevelIcons.clock,
            title = stringResource(R.string.team_team_join_review_title),
            body = stringResource(R.string.team_team_join_review_body),
        )
    }
    // Role and permissions, then the sentence that makes "accept" feel safe.
    Rv1Card {
        Rv1Kv(stringResource(R.string.team_team_join_role), role, divider = false)
        // The lists are joined with ", "; an empty list leaves the value of that row blank.
        Rv1Kv(stringResource(R.string.team_team_join_can_do), invite.canDo.joinToString(", "))
        Rv1Kv(stringResource(R.string.team_team_join_cannot), invite.cannotDo.joinToString(", "))
    }
    Rv1Card {
        Text(
            stringResource(R.string.team_team_join_note),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    // The app language is read during composition and used only to format the expiry day below.
    val language = appLanguage()
    val sentTo = ltr(invite.sentToMasked)
    // Email selects the email wording; any other channel falls back to the SMS wording, with the
    // masked destination passed through ltr before formatting.
    Text(
        stringResource(
            if (invite.channel == TeamChannel.Email) R.string.team_team_join_sent_email else R.string.team_team_join_sent_sms,
            sentTo,
        ),
        style = MaterialTheme.typography.bodySmall,
        color = IxnevelTheme.colors.muted,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
    )
    // Expiry line, shown only when the day can be formatted.
    rv1Day(invite.expiresAt, language)?.let { expires ->
        val shownExpiry = ltr(expires)
        Text(
            stringResource(R.string.team_team_join_expires, shownExpiry),
            style = MaterialTheme.typography.bodySmall,
            color = IxnevelTheme.colors.muted,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
    }
}
