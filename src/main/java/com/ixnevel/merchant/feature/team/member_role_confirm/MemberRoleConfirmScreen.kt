/*
 * Renders the role-change confirmation from an immutable MemberRoleUi snapshot and reports every
 * user action back as a MemberRoleEvent through onEvent. The body picks one of three layouts:
 * refusal, no member, or the passcode form. The footer's Confirm button depends on the passcode
 * length and the busy flag. Typed digits are not kept here; each edit goes out as an event and
 * returns through the next state.
 */
package com.ixnevel.merchant.feature.team.member_role_confirm

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.feature.team.invite_manage.J10Banner
import com.ixnevel.merchant.feature.team.invite_manage.J10FailureView
import com.ixnevel.merchant.feature.team.invite_manage.J10Ghost
import com.ixnevel.merchant.feature.team.invite_manage.J10Heading
import com.ixnevel.merchant.feature.team.invite_manage.J10Page
import com.ixnevel.merchant.feature.team.invite_manage.J10Para
import com.ixnevel.merchant.feature.team.invite_manage.J10PasscodeEntry
import com.ixnevel.merchant.feature.team.invite_manage.J10Pill
import com.ixnevel.merchant.feature.team.invite_manage.J10Primary
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Confirms a team member's role change behind a passcode step-up.
 *
 * The footer actions ([J10Primary]/[J10Ghost]) are only shown when a member is loaded and access
 * was not refused; a refusal is rendered through [ScreenStateView].
 */
@Composable
fun MemberRoleConfirmScreen(state: MemberRoleUi, onEvent: (MemberRoleEvent) -> Unit) {
    val c = IxnevelTheme.colors
    val member = state.member
    J10Page(
        title = stringResource(R.string.team_member_role_confirm_title),
        onBack = { onEvent(MemberRoleEvent.Keep) },
        footer = if (member != null && !state.refused) {
            {
                // With passcode "12345" the button shows the enter prompt and is disabled; at six
                // characters it shows the confirm label. While busy it shows the confirm label
                // with loading.
                J10Primary(
                    if (state.passcode.length != 6 && !state.busy) stringResource(R.string.team_member_role_confirm_enter)
                    else stringResource(R.string.team_member_role_confirm_confirm),
                    { onEvent(MemberRoleEvent.Confirm) },
                    loading = state.busy, enabled = state.passcode.length == 6,
                )
                // Keep is disabled while busy, but the top-bar back action sends the same Keep
                // event without that check.
                J10Ghost(stringResource(R.string.team_member_role_confirm_keep), { onEvent(MemberRoleEvent.Keep) }, enabled = !state.busy)
            }
        } else null,
    ) {
        // Refusal is tested first, so it wins even when no member is loaded.
        when {
            // The first callback does nothing; the second sends SignIn.
            state.refused -> ScreenStateView(ScreenState.AskOwner, {}, { onEvent(MemberRoleEvent.SignIn) })

            member == null -> {
                J10Banner(c.info, stringResource(R.string.team_member_role_confirm_none_title), stringResource(R.string.team_member_role_confirm_none_body), IxnevelIcons.user)
                J10Ghost(stringResource(R.string.team_member_role_confirm_to_team), { onEvent(MemberRoleEvent.Team) })
            }

            else -> {
                J10Pill(stringResource(R.string.team_invite_manage_security_check), c.warn)
                J10Heading(stringResource(R.string.team_member_role_confirm_heading, member.name))
                J10Para(stringResource(R.string.team_member_role_confirm_body))
                // Warns above the entry field when the passcode must be entered again.
                if (state.stepUpRequired) {
                    J10Banner(c.warn, stringResource(R.string.team_invite_manage_security_check), stringResource(R.string.team_invite_manage_passcode_again), IxnevelIcons.shield)
                }
                // Each edit sends the whole new value, not a single digit.
                J10PasscodeEntry(stringResource(R.string.team_invite_manage_passcode), state.passcode, {
                    onEvent(MemberRoleEvent.Passcode(it))
                }, stepUp = state.state, enabled = !state.busy)
                // Retry and SignIn are routed from whatever failure the state holds.
                J10FailureView(state.failure, { onEvent(MemberRoleEvent.Retry) }, { onEvent(MemberRoleEvent.SignIn) })
            }
        }
    }
}
