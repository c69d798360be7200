/*
 * Renders the account-closure screen from a SetCloseAccountUi state and reports every tap back as
 * a SetCloseAccountEvent through onEvent, without changing any state itself. The body lists the
 * blockers (open disputes and processing refunds), what else happens (final payout and cancelled
 * links), what stops working, and, when the checklist is ready, the reason pick. When the
 * checklist is not ready, hosted CLOSE_BLOCKED parts take the place of the heading and the reason
 * pick. The footer has three modes: a passcode pad while state.asking is set, Continue and Keep
 * when ready, and otherwise a disabled button with a support link.
 */
package com.ixnevel.merchant.feature.settings.set_close_account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.AccountBlockerCode
import com.ixnevel.merchant.core.net.gen.AccountClosureBlocker
import com.ixnevel.merchant.core.net.gen.AccountClosureReason
import com.ixnevel.merchant.core.outcome.StepUpPhase
import com.ixnevel.merchant.core.privacy.SecureWindow
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Failure
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Label
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Link
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Pill
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Step
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1StepState
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.feature.signin.login_returning.PasscodeDots
import com.ixnevel.merchant.feature.signin.login_returning.PasscodeKeys
import com.ixnevel.merchant.feature.support.support_chat.J2Choice
import com.ixnevel.merchant.feature.support.support_chat.J2Icons
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.StepUpStatus
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

// Close your account: blockers, what else happens, what stops, and the
// reason pick, with a passcode step-up before the closure goes through.

private val REASONS: List<Pair<AccountClosureReason, Int>> = listOf(
    AccountClosureReason.ClosingBusiness to R.string.settings_set_close_account_reason_closing,
    AccountClosureReason.FeesTooHigh to R.string.settings_set_close_account_reason_fees,
    AccountClosureReason.SwitchingProvider to R.string.settings_set_close_account_reason_switching,
    AccountClosureReason.Other to R.string.settings_set_close_account_reason_other,
)

@Composable
fun SetCloseAccountScreen(state: SetCloseAccountUi, onEvent: (SetCloseAccountEvent) -> Unit) {
    // SecureWindow is only part of the composition while the passcode is being asked for, so it
    // leaves as soon as asking clears.
    if (state.asking) SecureWindow()
    // Rv1Page is driven by state.loaded and hands the loaded view both to the body lambda and to
    // the footer lambda as it, so the footer reads the same checklist.ready flag as the body.
    Rv1Page(
        title = stringResource(R.string.settings_set_close_account_title),
        onBack = { onEvent(SetCloseAccountEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(SetCloseAccountEvent.Retry) },
        onSignIn = { onEvent(SetCloseAccountEvent.SignIn) },
        actions = { Footer(state, it.checklist.ready, onEvent) },
    ) { view ->
        val c = view.checklist
        if (c.ready) {
            Rv1Pill(stringResource(R.string.settings_set_close_account_permanent), Rv1Tone.Bad)
            Text(
                stringResource(R.string.settings_set_close_account_heading),
                style = MaterialTheme.typography.headlineSmall,
            )
        } else {
            // The hosted CLOSE_BLOCKED screen is asked only for its heading slot here; its note
            // slot replaces the reason pick further down.
            HostedState(ScreenId.CLOSE_BLOCKED, HostedArgs(values = mapOf("part" to "heading")))
        }

        Rv1Card {
            Rv1Label(stringResource(R.string.settings_set_close_account_before))
            // Blockers are split by code, so a blocker whose code is neither OpenDispute nor
            // RefundProcessing appears in neither list.
            val disputes = c.blockers.filter { it.code == AccountBlockerCode.OpenDispute }
            val refunds = c.blockers.filter { it.code == AccountBlockerCode.RefundProcessing }
            // With no disputes a single Done step is shown; otherwise there is no Done step and
            // each dispute gets its own Warn step.
            if (disputes.isEmpty()) {
                Rv1Step(
                    Rv1StepState.Done,
                    stringResource(R.string.settings_set_close_account_no_disputes),
                    null,
                )
            }
            disputes.forEach { b ->
                Rv1Step(
                    Rv1StepState.Warn,
                    stringResource(R.string.settings_set_close_account_open_dispute),
                    blockerLine(b, R.string.settings_set_close_account_decision_by),
                )
                // Each dispute gets its own link, but every link sends the same SeeDispute event,
                // which carries no dispute.
                Rv1Link(stringResource(R.string.settings_set_close_account_see_dispute), {
                    onEvent(SetCloseAccountEvent.SeeDispute)
                })
            }
            // Same pattern as disputes: one Done step when the list is empty, otherwise one Warn
            // step per refund, and refunds have no link.
            if (refunds.isEmpty()) {
                Rv1Step(
                    Rv1StepState.Done,
                    stringResource(R.string.settings_set_close_account_no_refunds),
                    null,
                )
            }
            refunds.forEach { b ->
                Rv1Step(
                    Rv1StepState.Warn,
                    stringResource(R.string.settings_set_close_account_refund_processing),
                    blockerLine(b, R.string.settings_set_close_account_due_by),
                )
            }
        }

        Rv1Card {
            Rv1Label(stringResource(R.string.settings_set_close_account_also))
            // The final payout row is shown whatever the amount, and it is the only row in this
            // card that has no condition.
            val payout = c.alsoHappens.finalPayout
            Row(
                Modifier.fillMaxWidth().padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Icon(J2Icons.wallet, null, tint = IxnevelTheme.colors.muted)
                // The amount and the masked destination pass through ltr, but the bank name is
                // inserted as it is.
                Text(
                    stringResource(
                        R.string.settings_set_close_account_final_payout,
                        ltr(formatMinor(payout.amountMinor)),
                        payout.bankName,
                        ltr(payout.destinationMasked),
                    ),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Hidden when the count is zero. The count is passed twice: first to choose the plural
            // form, then as the value shown in the text.
            if (c.alsoHappens.linksToCancel > 0) {
                Stop(
                    IxnevelIcons.link,
                    pluralStringResource(
                        R.plurals.settings_set_close_account_links_cancelled,
                        c.alsoHappens.linksToCancel,
                        c.alsoHappens.linksToCancel,
                    ),
                    IxnevelTheme.colors.muted,
                )
            }
        }

        Rv1Card {
            Text(
                stringResource(R.string.settings_set_close_account_stops),
                Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.titleSmall,
            )
            // The bad tone is read once and shared by every stop row in this card.
            val bad = IxnevelTheme.colors.bad.content
            // The phone row, like the member and invite rows, appears only when there is something
            // to stop. With nothing listed, the card is left with its title and the records line.
            if (c.stops.tapToPayPhones > 0) {
                Stop(
                    IxnevelIcons.nfc,
                    pluralStringResource(
                        R.plurals.settings_set_close_account_stops_phones,
                        c.stops.tapToPayPhones,
                        c.stops.tapToPayPhones,
                    ),
                    bad,
                )
            }
            if (c.stops.shopQr) Stop(IxnevelIcons.qr, stringResource(R.string.settings_set_close_account_stops_qr), bad)
            if (c.stops.paymentLinks) {
                Stop(IxnevelIcons.link, stringResource(R.string.settings_set_close_account_stops_links), bad)
            }
            // One row per member who loses access, using displayName as given; an empty list adds
            // no rows.
            c.stops.membersLosingAccess.forEach { m ->
                Stop(
                    J2Icons.users,
                    stringResource(R.string.settings_set_close_account_stops_member, m.displayName),
                    bad,
                )
            }
            // Pending invites get their own rows with the mail icon, in the same form as the
            // member rows.
            c.stops.pendingInvites.forEach { m ->
                Stop(
                    IxnevelIcons.mail,
                    stringResource(R.string.settings_set_close_account_stops_invite, m.displayName),
                    bad,
                )
            }
            // Records retention line; a sample value carries a chip beside it.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // weight(1f) lets the records stop take the row width left over by the chip. Its
                // ok tone sets it apart from the bad-toned stops above.
                Stop(
                    J2Icons.file,
                    pluralStringResource(
                        R.plurals.settings_set_close_account_records,
                        c.recordsRetainedYears,
                        c.recordsRetainedYears,
                    ),
                    IxnevelTheme.colors.ok.content,
                    Modifier.weight(1f),
                )
                // The chip shows only when view.retentionSample is set; the year count itself is
                // shown either way.
                if (view.retentionSample) SampleChip()
            }
        }

        // The reason pick is only offered when nothing blocks closure; otherwise the hosted note
        // fills this spot.
        if (c.ready) {
            Rv1Label(stringResource(R.string.settings_set_close_account_why))
            // A choice counts as selected when state.reason equals its reason, so a null reason
            // leaves all four unselected. The choices are disabled while state.working is set.
            REASONS.forEach { (reason, labelRes) ->
                J2Choice(
                    stringResource(labelRes),
                    null,
                    state.reason == reason,
                    { onEvent(SetCloseAccountEvent.Reason(reason)) },
                    !state.working,
                )
            }
        } else {
            HostedState(ScreenId.CLOSE_BLOCKED, HostedArgs(values = mapOf("part" to "note")))
        }
        // The failure is drawn inside the body with the same Retry and SignIn events the page
        // itself uses.
        Rv1Failure(state.error, { onEvent(SetCloseAccountEvent.Retry) }, { onEvent(SetCloseAccountEvent.SignIn) })
    }
}

/**
 * Builds the detail line under a blocker step. dateWord is a string resource id for the date
 * phrase, such as the decision-by or due-by wording.
 */
@Composable
private fun blockerLine(b: AccountClosureBlocker, dateWord: Int): String {
    // If rv1Day gives null for dueAt, the line falls back to the formatted amount alone, with no
    // date phrase.
    val date = rv1Day(b.dueAt, appLanguage())?.let { ltr(it) }
    val amount = ltr(formatMinor(b.amountMinor))
    return if (date != null) {
        // With a date, the date goes into the dateWord string, and that result goes beside the
        // amount into the blocker-line template.
        stringResource(R.string.settings_set_close_account_blocker_line, amount, stringResource(dateWord, date))
    } else {
        amount
    }
}

/**
 * One icon-and-text row. The icon has no content description, so only the text is read out.
 */
@Composable
private fun Stop(
    icon: ImageVector,
    text: String,
    tone: Color,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied before fillMaxWidth and padding, so a weight passed in from
    // a Row keeps its effect.
    Row(
        modifier.fillMaxWidth().padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(icon, null, Modifier.padding(top = 2.dp), tint = tone)
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * The passcode mode is checked first and wins over ready; ready only matters once state.asking is
 * false.
 */
@Composable
private fun Footer(
    state: SetCloseAccountUi,
    ready: Boolean,
    onEvent: (SetCloseAccountEvent) -> Unit,
) {
    if (state.asking) {
        Text(
            stringResource(R.string.settings_set_close_account_passcode),
            Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.titleSmall,
        )
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // The dots show how many digits are typed and switch to the error look only in the
            // WRONG_PASSCODE phase.
            PasscodeDots(state.digitCount, state.stepUp.phase == StepUpPhase.WRONG_PASSCODE)
            StepUpStatus(state.stepUp)
        }
        // Keys are disabled while a request is working or once the step-up phase is LOCKED. Delete
        // is only enabled when at least one digit is typed.
        PasscodeKeys(
            enabled = !state.working && state.stepUp.phase != StepUpPhase.LOCKED,
            canDelete = state.digitCount > 0,
            onDigit = { onEvent(SetCloseAccountEvent.Digit(it)) },
            onDelete = { onEvent(SetCloseAccountEvent.Delete) },
        )
        Rv1Ghost(stringResource(R.string.settings_set_close_account_passcode_cancel), {
            onEvent(SetCloseAccountEvent.CancelPasscode)
        })
        // The early return keeps the Continue and Keep buttons, and the blocked-state buttons, off
        // screen while the passcode is asked for.
        return
    }
    if (ready) {
        Rv1Primary(stringResource(R.string.settings_set_close_account_continue), {
            onEvent(SetCloseAccountEvent.Continue)
        })
        Rv1Ghost(stringResource(R.string.settings_set_close_account_keep), {
            onEvent(SetCloseAccountEvent.Keep)
        })
    } else {
        // Blockers remain: the continue button is shown disabled, support stays reachable.
        IxnevelButton(
            text = stringResource(R.string.settings_set_close_account_finish_first),
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
        )
        // The support link is disabled by state.busy, a different flag from the working flag that
        // gates the passcode keys and reason choices.
        Rv1Ghost(
            stringResource(R.string.settings_set_close_account_talk),
            onClick = { onEvent(SetCloseAccountEvent.Talk) },
            enabled = !state.busy,
        )
    }
}
