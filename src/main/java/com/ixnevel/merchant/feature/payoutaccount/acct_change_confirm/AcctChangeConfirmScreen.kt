/*
 * Renders the payout-account change confirmation page in one of two modes: a re-verification check
 * the merchant walks through, or the status of an existing change. AcctChangeConfirmScreen chooses
 * the mode and the primary button. It hands a non-null check to Check and otherwise hands the
 * loaded change to Status. Check moves from a deposit-account load, to a masked passcode, to
 * numbered codes. Status derives its hero, detail card and cancel control from the change's state
 * and any cancellation. No function holds state; every input goes back out as an
 * AcctChangeConfirmEvent through onEvent.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_change_confirm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.PayoutAccountsChangeKind
import com.ixnevel.merchant.core.net.gen.PayoutAccountsChangeState
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctField
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailureView
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHeading
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHero
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctLink
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPara
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPill
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.StepUpStatus
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * The change status — the two-step re-verification for a change that is
 * still running, and the place to cancel one that is not.
 *
 * The screen leads with state:
 *
 * - **Cancellable** → a pending change can still be stopped.
 * - **Cooling / approved waiting out the hold** → the hold-until instant.
 * - **Awaiting approver** → the change waits for an approver.
 * - **Callback required** → the change waits for a callback.
 * - **Active / refused / cancelled** → the result.
 *
 * All of it is derived from one [AcctChangeConfirmUi]; nothing here owns
 * any state.
 */
@Composable
fun AcctChangeConfirmScreen(
    state: AcctChangeConfirmUi,
    onEvent: (AcctChangeConfirmEvent) -> Unit,
) {
    // A non-null check means the screen is in re-verification mode. Its branches below come before
    // the status view in both the button and the page body, so state.change is never rendered
    // while a check exists.
    val check = state.check

    // The primary button's label and its enabled state come from the state
    // that owns the check.
    val header: (@Composable ColumnScope.() -> Unit)? = when {
        // The check == null branch must come first, because the later branches read check's fields
        // and rely on the smart cast it gives them. With no check, the button sends the merchant
        // back to the accounts.
        check == null -> { {
            // remember(onEvent) keeps the same click lambda across recompositions and rebuilds it
            // only when onEvent itself changes. The same pattern is used for every callback in
            // this file.
            AcctPrimary(
                label = stringResource(R.string.payoutaccount_acct_change_confirm_accounts),
                onClick = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.Accounts) } },
            )
        } }

        // The passed test comes before the target-readiness test, so a passed check shows Continue
        // even if its target is not Ready.
        check.passed -> { {
            AcctPrimary(
                label = stringResource(R.string.payoutaccount_acct_change_confirm_continue),
                onClick = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.Continue) } },
            )
        } }

        // Until the target is ready there is no phase to advance to, so the
        // button has nothing to say.
        check.target != null && check.target !is Loadable.Ready -> null

        // The button is enabled only when the passcode is exactly 6 characters. For example,
        // "12345" leaves it disabled and "123456" enables it. While check.working is true, it
        // shows the checking label as its busy state.
        check.phase is CheckPhase.Passcode -> { {
            AcctPrimary(
                label = stringResource(R.string.payoutaccount_acct_change_confirm_passcode_action),
                onClick = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.Continue) } },
                busy = check.working,
                enabled = check.passcode.length == 6,
                loadingLabel = stringResource(R.string.payoutaccount_acct_change_confirm_checking),
            )
        } }

        else -> { {
            // Any phase other than Passcode reaches this branch, which in practice means the Code
            // phase. Its code field uses the same exactly-6 rule as the passcode.
            AcctPrimary(
                label = stringResource(R.string.payoutaccount_acct_change_confirm_verify),
                onClick = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.Continue) } },
                busy = check.working,
                enabled = check.code.length == 6,
                loadingLabel = stringResource(R.string.payoutaccount_acct_change_confirm_checking),
            )
        } }
    }

    // When header is null, AcctPage gets no primary button. This happens while the check's target
    // is still loading or has failed.
    AcctPage(
        title = stringResource(R.string.payoutaccount_acct_change_confirm_title),
        onBack = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.Back) } },
        footer = header,
    ) {
        if (check != null) {
            Check(state = state, check = check, onEvent = onEvent)
        } else {
            // LoadableContent handles the loading and failure states of state.change, using the
            // Retry and SignIn events. The trailing lambda receives the loaded ChangeView and
            // draws the status from it.
            LoadableContent(
                state = state.change,
                onRetry = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.Retry) } },
                onSignIn = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.SignIn) } },
            ) { view -> Status(view = view, state = state, onEvent = onEvent) }
        }
    }
}

// The check — the deposit account first, then the passcode, then the codes.
// [ColumnScope] keeps the call sites inside the page's own column.

/** The re-verification this screen walks when the merchant runs their own. */
@Composable
private fun ColumnScope.Check(
    state: AcctChangeConfirmUi,
    check: CheckState,
    onEvent: (AcctChangeConfirmEvent) -> Unit,
) {
    // A null target means there is no account to wait on, so the check goes straight to its
    // content. A target that is not Ready blocks every step after it.
    val target = check.target
    if (target != null && target !is Loadable.Ready) {
        // The whole step waits on the account it is about to replace.
        LoadableContent(
            state = target,
            onRetry = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.SignIn) } },
        ) {}
        // The early return keeps the pill, heading and inputs off the page until the target
        // account is Ready.
        return
    }

    AcctPill(
        text = stringResource(R.string.payoutaccount_acct_change_confirm_pill),
        color = IxnevelTheme.colors.warn,
    )

    AcctHeading(stringResource(R.string.payoutaccount_acct_change_confirm_heading))

    // The deposit account, by the number and name it was entered with.
    // Shown only once it has actually loaded.
    val account = (target as? Loadable.Ready)?.value
    // account is null whenever target is null, so the "primary for" paragraph only appears when an
    // account was actually loaded.
    if (account != null) {
        AcctPara(
            stringResource(
                R.string.payoutaccount_acct_change_confirm_primary_for,
                account.nickname,
                ltr(account.maskedNumber),
            ),
        )
    }

    // The warning paragraph appears in every phase and also after the check has passed.
    AcctPara(stringResource(R.string.payoutaccount_acct_change_confirm_warning))

    // The hold, in hours.
    state.holdHours?.let { hours ->
        AcctPara(
            stringResource(
                R.string.payoutaccount_acct_change_confirm_hold,
                ltr(hours.toString()),
            ),
        )
        // The chip sits directly under the hold paragraph and only appears when holdSample is
        // true. Both depend on holdHours being non-null.
        if (state.holdSample) SampleChip()
    }

    // A passed check replaces all inputs with a success banner.
    if (check.passed) {
        AcctBanner(
            tone = IxnevelTheme.colors.ok,
            title = stringResource(R.string.payoutaccount_acct_change_confirm_passed_title),
            body = stringResource(R.string.payoutaccount_acct_change_confirm_passed_body),
            icon = IxnevelIcons.check,
        )
        // Returning here also skips the check's AcctFailureView at the end, so a passed check
        // never shows check.failure.
        return
    }

    // Passcode is matched as a single object, while Code is matched by type because it carries
    // position, total, channel and sentTo.
    when (val phase = check.phase) {
        CheckPhase.Passcode -> {
            // The passcode field, masked.
            AcctField(
                label = stringResource(R.string.payoutaccount_acct_change_confirm_passcode),
                value = check.passcode,
                onChange = remember(onEvent) {
                    { value -> onEvent(AcctChangeConfirmEvent.Passcode(value)) }
                },
                placeholder = stringResource(R.string.payoutaccount_acct_change_confirm_passcode_hint),
                secure = true,
                enabled = !check.working,
            )

            // The step-up countdown and its lockout.
            StepUpStatus(check.stepUp)

            // This warning banner appears below the step-up status whenever stepUpRequired is set,
            // and the passcode field stays editable.
            if (check.stepUpRequired) {
                AcctBanner(
                    tone = IxnevelTheme.colors.warn,
                    title = stringResource(R.string.payoutaccount_acct_change_confirm_again_title),
                    body = stringResource(R.string.payoutaccount_acct_change_confirm_again_body),
                    icon = IxnevelIcons.shield,
                )
            }
        }

        is CheckPhase.Code -> {
            // Which code is being asked for, and which one it is.
            Text(
                text = stringResource(
                    R.string.payoutaccount_acct_change_confirm_code_step,
                    ltr(phase.position.toString()),
                    ltr(phase.total.toString()),
                ),
                style = MaterialTheme.typography.labelMedium,
                color = IxnevelTheme.colors.muted,
            )

            // A non-null sentTo picks a "sent" string that names the destination. A null sentTo
            // falls back to a "sending" string with no destination. In both cases Email picks the
            // email string and every other channel picks the SMS one.
            AcctPara(
                phase.sentTo?.let {
                    stringResource(
                        if (phase.channel == AuthChannel.Email) {
                            R.string.payoutaccount_acct_change_confirm_sent_email
                        } else {
                            R.string.payoutaccount_acct_change_confirm_sent_sms
                        },
                        ltr(it),
                    )
                } ?: stringResource(
                    if (phase.channel == AuthChannel.Email) {
                        R.string.payoutaccount_acct_change_confirm_sending_email
                    } else {
                        R.string.payoutaccount_acct_change_confirm_sending_sms
                    },
                ),
            )

            // Keyed by channel, so a new channel gets a fresh field.
            key(phase.channel) {
                // The code field is disabled while a check is working or after a Locked problem.
                // Typing into it sends each new value as a Code event.
                AcctField(
                    label = stringResource(
                        if (phase.channel == AuthChannel.Email) {
                            R.string.payoutaccount_acct_change_confirm_code_email
                        } else {
                            R.string.payoutaccount_acct_change_confirm_code_sms
                        },
                    ),
                    value = check.code,
                    onChange = remember(onEvent) {
                        { value -> onEvent(AcctChangeConfirmEvent.Code(value)) }
                    },
                    keyboardType = KeyboardType.Number,
                    enabled = !check.working && check.codeProblem !is CodeProblem.Locked,
                )
            }

            // What went wrong with the code, if anything.
            val problemColor = IxnevelTheme.colors.bad.content
            // Each problem is shown as one small line in the bad content color. A Wrong problem
            // with attemptsLeft of 2 uses the "left" string filled with "2". A Wrong problem with
            // null attemptsLeft uses the plain wrong string.
            when (val problem = check.codeProblem) {
                is CodeProblem.Wrong -> Text(
                    text = problem.attemptsLeft
                        ?.let {
                            stringResource(
                                R.string.payoutaccount_acct_change_confirm_wrong_left,
                                ltr(it.toString()),
                            )
                        }
                        ?: stringResource(R.string.payoutaccount_acct_change_confirm_wrong),
                    style = MaterialTheme.typography.bodySmall,
                    color = problemColor,
                )

                // Expired carries no data, so it is matched as an object and shows a fixed
                // message.
                CodeProblem.Expired -> Text(
                    text = stringResource(R.string.payoutaccount_acct_change_confirm_expired),
                    style = MaterialTheme.typography.bodySmall,
                    color = problemColor,
                )

                is CodeProblem.Locked -> Text(
                    text = acctMoment(problem.until)
                        ?.let {
                            stringResource(
                                R.string.payoutaccount_acct_change_confirm_locked_until,
                                it,
                            )
                        }
                        ?: stringResource(R.string.payoutaccount_acct_change_confirm_locked),
                    style = MaterialTheme.typography.bodySmall,
                    color = problemColor,
                )

                CodeProblem.TooSoon -> Text(
                    text = stringResource(R.string.payoutaccount_acct_change_confirm_too_soon),
                    style = MaterialTheme.typography.bodySmall,
                    color = problemColor,
                )

                // With no problem recorded, no line is drawn under the field.
                null -> Unit
            }

            // The resend link is offered in every Code state, including Locked and TooSoon.
            // Whether to act on it is left to the event handler.
            AcctLink(
                text = stringResource(R.string.payoutaccount_acct_change_confirm_resend),
                onClick = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.Resend) } },
            )
        }
    }

    // The failed check, with its retry and sign-in actions.
    AcctFailureView(
        failure = check.failure,
        onRetry = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.SignIn) } },
    )
}

// The change as it stands. Everything here is derived from the one
// [AcctChangeConfirmUi] — state, hold, deposit account, outcome and the
// cancel control do not each keep their own copy of the truth.

@Composable
private fun ColumnScope.Status(
    view: ChangeView,
    state: AcctChangeConfirmUi,
    onEvent: (AcctChangeConfirmEvent) -> Unit,
) {
    val change = view.change
    val colors = IxnevelTheme.colors
    // payoutsHeldUntil wins over coolingEndsAt when both are set. holdUntil is null when
    // acctMoment returns null, which hides the held-until row and picks the generic hold body.
    val holdUntil = acctMoment(change.payoutsHeldUntil ?: change.coolingEndsAt)

    // The state the screen is rendered in — a change with a cancellation is
    // shown as [Cancelled].
    val shown = if (view.cancelled != null) PayoutAccountsChangeState.Cancelled else change.state

    // Matching on shown rather than change.state means a cancellation overrides whatever state the
    // change reports.
    when (shown) {
        // AwaitingApprover and CallbackRequired both use the warn tone and differ only in their
        // icon and strings.
        PayoutAccountsChangeState.AwaitingApprover -> AcctHero(
            tone = colors.warn,
            icon = IxnevelIcons.clock,
            title = stringResource(R.string.payoutaccount_acct_change_confirm_approver_heading),
            body = stringResource(R.string.payoutaccount_acct_change_confirm_approver_body),
        )

        PayoutAccountsChangeState.CallbackRequired -> AcctHero(
            tone = colors.warn,
            icon = IxnevelIcons.alert,
            title = stringResource(R.string.payoutaccount_acct_change_confirm_callback_heading),
            body = stringResource(R.string.payoutaccount_acct_change_confirm_callback_body),
        )

        PayoutAccountsChangeState.Active -> AcctHero(
            tone = colors.ok,
            icon = IxnevelIcons.check,
            title = stringResource(R.string.payoutaccount_acct_change_confirm_active_heading),
            body = stringResource(R.string.payoutaccount_acct_change_confirm_active_body),
        )

        // A refusedReason from the change is shown as-is. The generic refused text is used only
        // when that reason is null.
        PayoutAccountsChangeState.Refused -> AcctHero(
            tone = colors.bad,
            icon = IxnevelIcons.alert,
            title = stringResource(R.string.payoutaccount_acct_change_confirm_refused_heading),
            body = change.refusedReason
                ?: stringResource(R.string.payoutaccount_acct_change_confirm_refused_body),
        )

        // Cancelled uses the ok tone and check icon, the same as Active, with its own heading and
        // body.
        PayoutAccountsChangeState.Cancelled -> AcctHero(
            tone = colors.ok,
            icon = IxnevelIcons.check,
            title = stringResource(R.string.payoutaccount_acct_change_confirm_cancelled_heading),
            body = stringResource(R.string.payoutaccount_acct_change_confirm_cancelled_body),
        )

        // Cooling, or approved and waiting out the hold.
        else -> AcctHero(
            tone = colors.warn,
            icon = IxnevelIcons.clock,
            title = stringResource(R.string.payoutaccount_acct_change_confirm_hold_heading),
            body = holdUntil?.let {
                stringResource(R.string.payoutaccount_acct_change_confirm_hold_until, it)
            } ?: stringResource(R.string.payoutaccount_acct_change_confirm_hold_body),
        )
    }

    // The accounts are shown by institution and masked number, as entered.
    AcctCard {
        // Add and Unknown share the "add" label, so a kind this screen does not recognize is
        // described as an addition.
        AcctKv(
            label = stringResource(R.string.payoutaccount_acct_change_confirm_kind),
            value = stringResource(
                when (change.kind) {
                    PayoutAccountsChangeKind.Replace ->
                        R.string.payoutaccount_acct_change_confirm_kind_replace
                    PayoutAccountsChangeKind.MakePrimary ->
                        R.string.payoutaccount_acct_change_confirm_kind_primary
                    PayoutAccountsChangeKind.Add,
                    PayoutAccountsChangeKind.Unknown ->
                        R.string.payoutaccount_acct_change_confirm_kind_add
                },
            ),
        )
        // The new account is always listed, formatted by account() from its institution and masked
        // number.
        AcctKv(
            stringResource(R.string.payoutaccount_acct_change_confirm_new),
            account(change.newAccount.institution, change.newAccount.maskedNumber),
        )
        // The fallback recorded on a cancellation wins. If there is no cancellation, or it has no
        // fallback account, the change's own fallback is shown. The elvis only runs when the first
        // let is skipped, because AcctKv's result is a non-null Unit.
        view.cancelled?.fallbackAccount?.let { fallback ->
            AcctKv(
                stringResource(R.string.payoutaccount_acct_change_confirm_fallback),
                account(fallback.institution, fallback.maskedNumber),
            )
        } ?: change.fallbackAccount?.let { fallback ->
            AcctKv(
                stringResource(R.string.payoutaccount_acct_change_confirm_fallback),
                account(fallback.institution, fallback.maskedNumber),
            )
        }
        // The held-until row is hidden for Cancelled and Refused changes even when a hold date
        // exists. Active and the waiting states still show it.
        if (holdUntil != null &&
            shown != PayoutAccountsChangeState.Cancelled &&
            shown != PayoutAccountsChangeState.Refused
        ) {
            AcctKv(
                stringResource(R.string.payoutaccount_acct_change_confirm_held_until),
                holdUntil,
            )
        }
        // The started row only appears when createdAt converts to a displayable moment.
        acctMoment(change.createdAt)?.let {
            AcctKv(
                stringResource(R.string.payoutaccount_acct_change_confirm_started),
                it,
            )
        }
    }

    // Cancel — offered only where [cancellable] says the change can still be
    // stopped. A terminal change has nothing left for the button to stop.
    if (cancellable(shown)) {
        // While cancelling is true, the label switches to the in-progress text and the button is
        // disabled, so another Cancel event cannot be sent from it.
        AcctGhost(
            text = stringResource(
                if (state.cancelling) {
                    R.string.payoutaccount_acct_change_confirm_cancelling
                } else {
                    R.string.payoutaccount_acct_change_confirm_cancel
                },
            ),
            onClick = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.Cancel) } },
            enabled = !state.cancelling,
            danger = true,
        )
    }

    // This view reports state.failure, the status-side failure, with the same Retry and SignIn
    // events as the check.
    AcctFailureView(
        failure = state.failure,
        onRetry = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(AcctChangeConfirmEvent.SignIn) } },
    )
}

/** Whether a change in [state] can be cancelled. */
private fun cancellable(state: PayoutAccountsChangeState): Boolean = when (state) {
    // Only these waiting states count as cancellable. Every other value, including Active, Refused
    // and Cancelled, returns false.
    PayoutAccountsChangeState.AwaitingApprover,
    PayoutAccountsChangeState.CallbackRequired,
    PayoutAccountsChangeState.Requested,
    PayoutAccountsChangeState.Cooling,
    PayoutAccountsChangeState.ApprovedCooling,
    -> true

    else -> false
}

/** The deposit account, as entered — by institution and masked number. */
@Composable
private fun account(institution: String?, masked: String): String =
    if (institution.isNullOrBlank()) {
        // A null, empty or whitespace-only institution shows just the masked number in ltr. For
        // example, an institution of "  " gives only the number.
        ltr(masked)
    } else {
        // Otherwise the account line string combines the institution and the ltr-wrapped masked
        // number.
        stringResource(
            R.string.payoutaccount_acct_change_confirm_account_line,
            institution,
            ltr(masked),
        )
    }
