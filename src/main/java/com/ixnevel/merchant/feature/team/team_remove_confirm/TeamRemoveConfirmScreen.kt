/*
 * Draws the confirmation step for removing a team member entirely from the given TeamRemoveUi and
 * reports every user action back through onEvent as a TeamRemoveEvent, keeping no state of its
 * own. The body follows one of three branches: refusal, no member, or the member with impact card,
 * optional passcode entry and failure view. The Remove and Keep actions only appear in the member
 * branch. Typed passcode digits go out as events and come back through state.passcode.
 */
package com.ixnevel.merchant.feature.team.team_remove_confirm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.feature.team.invite_manage.J10Banner
import com.ixnevel.merchant.feature.team.invite_manage.J10Card
import com.ixnevel.merchant.feature.team.invite_manage.J10FailureView
import com.ixnevel.merchant.feature.team.invite_manage.J10Ghost
import com.ixnevel.merchant.feature.team.invite_manage.J10Hero
import com.ixnevel.merchant.feature.team.invite_manage.J10Page
import com.ixnevel.merchant.feature.team.invite_manage.J10PasscodeEntry
import com.ixnevel.merchant.feature.team.invite_manage.J10Primary
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * TeamRemoveConfirm — The confirmation gate on removing a team member: the hero names the
 * member (or the no-longer-on-team empty state), the impact card spells out what removal does,
 * the step-up passcode re-entry prompts only when the state asks for it, and the destructive
 * `Remove [name]` + Keep pair closes the screen. Refusal shows the ask-owner state.
 */
@Composable
fun TeamRemoveConfirmScreen(state: TeamRemoveUi, onEvent: (TeamRemoveEvent) -> Unit) {
    val wc = IxnevelTheme.colors
    val member = state.member
    // Closing the page sends the same Keep event as the Keep button. The footer slot is null for
    // both the refused and the no-member cases, so those states show no action pair.
    J10Page(
        null,
        onBack = remember(onEvent) { { onEvent(TeamRemoveEvent.Keep) } },
        footer =
            if (member != null && !state.refused) {
                {
                    // The button only emits Remove. Performing the removal and setting busy are
                    // left to whoever handles the event.
                    J10Primary(
                        label = stringResource(R.string.team_team_remove_confirm_remove, member.name),
                        onClick = remember(onEvent) { { onEvent(TeamRemoveEvent.Remove) } },
                        loading = state.busy,
                        // A shown passcode prompt holds the destructive action until the full 6-digit
                        // code is entered; no prompt means no gate.
                        enabled = !state.passcodeNeeded || state.passcode.length == 6,
                        danger = true,
                    )
                    // Keep is disabled while busy, but onBack above is not, so closing still
                    // sends Keep during a removal.
                    J10Ghost(
                        label = stringResource(R.string.team_team_remove_confirm_keep),
                        onClick = remember(onEvent) { { onEvent(TeamRemoveEvent.Keep) } },
                        enabled = !state.busy,
                    )
                }
            } else null,
    ) {
        // Refusal is checked before the member, so it wins even when a member is present.
        if (state.refused) {
            // Retry is a no-op remembered without keys. Only the sign-in action does anything, and it
            // sends SignIn.
            ScreenStateView(
                state = ScreenState.AskOwner,
                onRetry = remember { { } },
                onSignIn = remember(onEvent) { { _: String? -> onEvent(TeamRemoveEvent.SignIn) } },
            )
        } else if (member == null) {
            // No member to remove: simple empty state, no destructive action, a way back to the roster.
            J10Banner(
                color = wc.info,
                text = stringResource(R.string.team_team_remove_confirm_none_title),
                body = stringResource(R.string.team_team_remove_confirm_none_body),
                icon = IxnevelIcons.user,
            )
            // Sends Team, the only action in this branch since the footer slot is empty here.
            J10Ghost(
                label = stringResource(R.string.team_team_remove_confirm_to_team),
                onClick = remember(onEvent) { { onEvent(TeamRemoveEvent.Team) } },
            )
        } else {
            // The body names the member's last device when one is known.
            J10Hero(
                color = wc.bad,
                icon = IxnevelIcons.user,
                title = stringResource(R.string.team_team_remove_confirm_title, member.name),
                body = member.lastActive?.deviceLabel?.let {
                    // With a device label known, the label fills the body_device string. If
                    // lastActive or its deviceLabel is null, the plain body string is used
                    // instead.
                    stringResource(R.string.team_team_remove_confirm_body_device, it)
                } ?: stringResource(R.string.team_team_remove_confirm_body),
            )
            J10Card {
                teamRemoveConfirmFeesContent()
            }
            // The same passcodeNeeded flag shows these two views and gates Remove's enabled check.
            if (state.passcodeNeeded) {
                J10Banner(
                    color = wc.warn,
                    text = stringResource(R.string.team_invite_manage_security_check),
                    body = stringResource(R.string.team_invite_manage_passcode_again),
                    icon = IxnevelIcons.shield,
                )
                // Each edit sends the full code string. The field only shows what the caller feeds
                // back through state.passcode, and it is locked while busy.
                J10PasscodeEntry(
                    label = stringResource(R.string.team_invite_manage_passcode),
                    value = state.passcode,
                    onValueChange = remember(onEvent) { { code -> onEvent(TeamRemoveEvent.Passcode(code)) } },
                    stepUp = state.sheetState,
                    enabled = !state.busy,
                )
            }
            // Always placed in the member branch, so any failure shows below the confirmation
            // content. Its retry sends Retry and its sign-in action sends SignIn.
            J10FailureView(
                failure = state.failure,
                onRetry = remember(onEvent) { { onEvent(TeamRemoveEvent.Retry) } },
                onSignIn = remember(onEvent) { { onEvent(TeamRemoveEvent.SignIn) } },
            )
        }
    }
}
