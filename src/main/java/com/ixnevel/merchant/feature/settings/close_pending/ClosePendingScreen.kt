/*
 * Renders the account-closure status screen from a ClosePendingUi state and sends every user
 * action back as a ClosePendingEvent. ClosePendingScreen picks a footer from the closure state and
 * passes the loaded closure to Body. Body branches into the cancelled, closed, verifying and
 * pending views. Verifying draws the step list and the code field, and Payout draws the payout
 * rows that the closed and pending views share. The screen keeps no state of its own: code text,
 * busy flag, current step and code problem all come from state, so each keystroke leaves as an
 * event and returns as a new state.
 */
package com.ixnevel.merchant.feature.settings.close_pending

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.AccountClosure
import com.ixnevel.merchant.core.net.gen.AccountClosureState
import com.ixnevel.merchant.core.net.gen.AccountClosureStepChannel
import com.ixnevel.merchant.core.net.gen.AccountClosureStepState
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.feature.team.invite_manage.J10Banner
import com.ixnevel.merchant.feature.team.invite_manage.J10Card
import com.ixnevel.merchant.feature.team.invite_manage.J10Field
import com.ixnevel.merchant.feature.team.invite_manage.J10FailureView
import com.ixnevel.merchant.feature.team.invite_manage.J10Ghost
import com.ixnevel.merchant.feature.team.invite_manage.J10Hero
import com.ixnevel.merchant.feature.team.invite_manage.J10Heading
import com.ixnevel.merchant.feature.team.invite_manage.J10Kv
import com.ixnevel.merchant.feature.team.invite_manage.J10Link
import com.ixnevel.merchant.feature.team.invite_manage.J10Page
import com.ixnevel.merchant.feature.team.invite_manage.J10Para
import com.ixnevel.merchant.feature.team.invite_manage.J10Pill
import com.ixnevel.merchant.feature.team.invite_manage.J10Primary
import com.ixnevel.merchant.feature.team.invite_manage.J10Small
import com.ixnevel.merchant.feature.team.invite_manage.J10Step
import com.ixnevel.merchant.feature.team.invite_manage.J10StepState
import com.ixnevel.merchant.feature.team.invite_manage.j10Day
import com.ixnevel.merchant.feature.team.invite_manage.j10MoneyText
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun ClosePendingScreen(state: ClosePendingUi, onEvent: (ClosePendingEvent) -> Unit) {
    // Null until the closure has loaded, and also when loading failed; in that case neither footer
    // branch matches and the page gets no footer.
    val closure = (state.closure as? Loadable.Ready)?.value
    // A local cancellation overrides the server's Verifying state, so the verification footer
    // disappears as soon as state.cancelled is set.
    val verifying = closure?.state == AccountClosureState.Verifying && !state.cancelled

    J10Page(
        title = stringResource(R.string.settings_close_pending_title),
        onBack = { onEvent(ClosePendingEvent.Profile) },
        footer = when {
            // Without a flow id, the Verifying body shows a restart banner and no footer is drawn.
            // The footer is itself a composable lambda, which is why the braces are doubled.
            verifying && state.flowId != null -> {
                {
                    val current = state.current
                    // Once every step is verified, the only primary action is the danger-styled
                    // Close. It shows a spinner only while closing and is disabled while any other
                    // busy state is set.
                    if (state.allVerified) {
                        J10Primary(
                            stringResource(R.string.settings_close_pending_close),
                            { onEvent(ClosePendingEvent.Close) },
                            loading = state.busy == ClosureBusy.Closing,
                            enabled = state.busy == null,
                            danger = true,
                        )
                    } else {
                        // With no current step and not all steps verified, no primary button is
                        // shown; only Keep remains.
                        if (current != null) {
                            // Verify is enabled only for exactly six characters and when nothing
                            // is busy. For example, "12345" leaves it disabled and "123456"
                            // enables it. The label follows the current step's channel.
                            J10Primary(
                                stringResource(
                                    if (current.channel == AccountClosureStepChannel.Email) {
                                        R.string.settings_close_pending_verify_email
                                    } else {
                                        R.string.settings_close_pending_verify_sms
                                    },
                                ),
                                { onEvent(ClosePendingEvent.Verify) },
                                loading = state.busy == ClosureBusy.Verifying,
                                enabled = state.busy == null && state.code.length == 6,
                            )
                        }
                    }
                    // Keep appears under both verifying cases so the user can always back out,
                    // except while a request is busy.
                    J10Ghost(
                        stringResource(R.string.settings_close_pending_keep),
                        { onEvent(ClosePendingEvent.Keep) },
                        enabled = state.busy == null,
                    )
                }
            }
            // While pending, the footer offers to cancel the closure or go back to the profile.
            // The cancel button spins only for the Cancelling busy state.
            closure?.state == AccountClosureState.Pending && !state.cancelled -> {
                {
                    J10Primary(
                        stringResource(R.string.settings_close_pending_cancel_closing),
                        { onEvent(ClosePendingEvent.CancelClosing) },
                        loading = state.busy == ClosureBusy.Cancelling,
                        enabled = state.busy == null,
                    )
                    J10Ghost(
                        stringResource(R.string.settings_close_pending_profile),
                        { onEvent(ClosePendingEvent.Profile) },
                    )
                }
            }
            else -> null
        },
    ) {
        // Body runs only for a ready closure; loading and load-failure views come from
        // LoadableContent with the same retry and sign-in events.
        LoadableContent(
            state.closure,
            onRetry = { onEvent(ClosePendingEvent.Retry) },
            onSignIn = { onEvent(ClosePendingEvent.SignIn) },
        ) { c -> Body(c, state, onEvent) }

        // state.failure is drawn after the content, separately from the load result, and uses the
        // same retry and sign-in events.
        J10FailureView(
            state.failure,
            onRetry = { onEvent(ClosePendingEvent.Retry) },
            onSignIn = { onEvent(ClosePendingEvent.SignIn) },
        )
    }
}

@Composable
private fun Body(closure: AccountClosure, state: ClosePendingUi, onEvent: (ClosePendingEvent) -> Unit) {
    val c = IxnevelTheme.colors
    when {
        // Checked first, so a local cancellation wins even while the loaded closure still says
        // Pending or Verifying.
        state.cancelled || closure.state == AccountClosureState.Cancelled -> {
            J10Hero(
                color = c.ok,
                icon = IxnevelIcons.check,
                title = stringResource(R.string.settings_close_pending_cancelled_title),
                body = stringResource(R.string.settings_close_pending_cancelled_body),
            )
            J10Primary(
                stringResource(R.string.settings_close_pending_profile),
                { onEvent(ClosePendingEvent.Profile) },
            )
        }

        // The closed view shows the server reference in the body text and, when present, the final
        // payout.
        closure.state == AccountClosureState.Closed -> {
            J10Hero(
                color = c.ok,
                icon = IxnevelIcons.check,
                title = stringResource(R.string.settings_close_pending_closed_title),
                body = stringResource(R.string.settings_close_pending_closed_body, closure.reference),
            )
            // The payout card is left out entirely when the server gives no final payout.
            val payout = closure.finalPayout
            if (payout != null) {
                J10Card(padding = 0) {
                    Payout(
                        payout.amountMinor,
                        payout.currency,
                        // The payout may already be paid; show that date,
                        // else the scheduled one.
                        payout.paidAt ?: payout.scheduledFor,
                        payout.bankName,
                        payout.destinationMasked,
                    )
                }
            }
            // Continue sends Done, not Profile, which is distinct from the cancelled view's
            // action.
            J10Primary(
                stringResource(R.string.settings_close_pending_continue),
                { onEvent(ClosePendingEvent.Done) },
            )
        }

        // Any state other than Cancelled, Closed or Verifying falls through to the pending view
        // below.
        closure.state == AccountClosureState.Verifying -> Verifying(state, onEvent)

        else -> {
            // Pending: status, the scheduled payout and the late-dispute window.
            J10Pill(stringResource(R.string.settings_close_pending_pill), tone = c.warn)
            J10Heading(stringResource(R.string.settings_close_pending_heading))
            J10Para(stringResource(R.string.settings_close_pending_body))

            // Both rows share one zero-padded card, and the card is drawn even when neither row
            // has anything to show.
            J10Card(padding = 0) {
                val payout = closure.finalPayout
                if (payout != null) {
                    // Unlike the closed view, the pending view ignores paidAt and always shows the
                    // scheduled date.
                    Payout(
                        payout.amountMinor,
                        payout.currency,
                        payout.scheduledFor,
                        payout.bankName,
                        payout.destinationMasked,
                    )
                }
                // Once closure is confirmed, show the server's window;
                // otherwise fall back to the app's own value.
                val days = state.confirmed?.lateDisputeWindowDays ?: state.lateDisputeWindowDays
                // The late-dispute row is hidden when neither the confirmed server value nor the
                // app's value is known.
                if (days != null) {
                    J10Kv(
                        label = stringResource(R.string.settings_close_pending_late),
                        value = stringResource(
                            R.string.settings_close_pending_late_value,
                            ltr(days.toString()),
                        ),
                    ) {
                        // The app's fallback is not server truth; mark it as a sample.
                        if (state.confirmed == null && state.isIllustrativeWindow) SampleChip()
                    }
                }
            }

            // The reference is wrapped in ltr so it keeps its left-to-right order inside
            // right-to-left text.
            J10Small(stringResource(R.string.settings_close_pending_reference, ltr(closure.reference)))
        }
    }
}

/**
 * Draws an amount row and a destination row. The amount is given in minor units and formatted with
 * its currency by j10MoneyText. When day is null, the row shows the amount alone; when j10Day
 * cannot format the day, orEmpty still fills the template with an empty day.
 */
@Composable
private fun Payout(amountMinor: Long, currency: String, day: String?, bank: String, masked: String) {
    J10Kv(
        label = stringResource(R.string.settings_close_pending_payout),
        value = if (day != null) {
            stringResource(
                R.string.settings_close_pending_payout_on,
                j10MoneyText(currency, amountMinor),
                j10Day(day).orEmpty(),
            )
        } else {
            j10MoneyText(currency, amountMinor)
        },
    )
    // The masked destination is wrapped in ltr so its digits and masking keep their order next to
    // the bank name.
    J10Kv(
        label = stringResource(R.string.settings_close_pending_to),
        value = stringResource(R.string.settings_close_pending_to_value, bank, ltr(masked)),
    )
}

/**
 * Draws the verification view: a finished passcode step, then each server step with its status,
 * then the code field for the current step if a code has been sent.
 */
@Composable
private fun Verifying(state: ClosePendingUi, onEvent: (ClosePendingEvent) -> Unit) {
    val c = IxnevelTheme.colors
    J10Heading(stringResource(R.string.settings_close_pending_verify_heading))
    J10Para(stringResource(R.string.settings_close_pending_verify_body))

    // An early return skips the steps card and the code field, so the restart banner and button
    // are the only verification UI.
    if (state.flowId == null) {
        // No flow id on the device: offer to start verification again.
        J10Banner(
            color = c.info,
            text = stringResource(R.string.settings_close_pending_restart_title),
            body = stringResource(R.string.settings_close_pending_restart_body),
            icon = IxnevelIcons.info,
        )
        J10Ghost(
            stringResource(R.string.settings_close_pending_restart_action),
            { onEvent(ClosePendingEvent.StartAgain) },
        )
        return
    }

    J10Card {
        // The passcode step is always drawn as done before the server steps.
        J10Step(
            state = J10StepState.Done,
            label = stringResource(R.string.settings_close_pending_step_passcode),
            body = stringResource(R.string.settings_close_pending_step_checked),
        )
        val current = state.current
        // Verified takes priority, then a Sent step on the current step's channel is shown as
        // active, and anything else is to-do. For example, steps [Email Verified, Sms Sent] with
        // current Sms are drawn as Done, then Now.
        state.steps.forEach { step ->
            val label = stringResource(
                if (step.channel == AccountClosureStepChannel.Email) {
                    R.string.settings_close_pending_step_email
                } else {
                    R.string.settings_close_pending_step_sms
                },
                ltr(step.destinationMasked),
            )
            when {
                step.state == AccountClosureStepState.Verified -> J10Step(
                    J10StepState.Done,
                    label,
                    stringResource(R.string.settings_close_pending_step_verified),
                )
                step.channel == current?.channel && step.state == AccountClosureStepState.Sent -> J10Step(
                    J10StepState.Now,
                    label,
                    stringResource(R.string.settings_close_pending_step_sent),
                )
                else -> J10Step(J10StepState.Todo, label, stringResource(R.string.settings_close_pending_step_next))
            }
        }
    }

    // The code field and resend link appear only when a current step exists and its code has been
    // sent; otherwise the view ends after the card.
    val current = state.current ?: return
    if (current.state != AccountClosureStepState.Sent) return

    // The expiry is read from the loaded closure rather than from the step, so it is missing if
    // the closure is not ready.
    val codeExpiry = (state.closure as? Loadable.Ready)?.value?.codeExpiresAt
    // Maps the code problem to the field's error text; a null problem leaves the field without an
    // error.
    val error = when (val p = state.codeProblem) {
        is ClosureCodeProblem.Wrong -> p.attemptsLeft?.let {
            stringResource(R.string.settings_close_pending_wrong_left, ltr(it.toString()))
        } ?: stringResource(R.string.settings_close_pending_wrong)
        ClosureCodeProblem.Expired -> stringResource(R.string.settings_close_pending_expired)
        is ClosureCodeProblem.Locked -> {
            // A missing lock time, or one that karachiClock throws on, gives null and falls back
            // to the "locked soon" message.
            val at = p.until?.let { runCatching { LockText.karachiClock(it) }.getOrNull() }
            if (at != null) {
                stringResource(R.string.settings_close_pending_locked, ltr(at))
            } else {
                stringResource(R.string.settings_close_pending_locked_soon)
            }
        }
        ClosureCodeProblem.TooSoon -> stringResource(R.string.settings_close_pending_too_soon)
        null -> null
    }

    // The field shows state.code and sends every edit as a Code event. It is disabled while any
    // request is busy, which matches the footer buttons.
    J10Field(
        label = stringResource(
            if (current.channel == AccountClosureStepChannel.Email) {
                R.string.settings_close_pending_code_email
            } else {
                R.string.settings_close_pending_code_sms
            },
        ),
        value = state.code,
        onValueChange = { onEvent(ClosePendingEvent.Code(it)) },
        error = error,
        // Shows when the code expires, if the time can be read.
        hint = codeExpiry
            ?.let { runCatching { LockText.karachiClock(it) }.getOrNull() }
            ?.let { stringResource(R.string.settings_close_pending_expires, ltr(it)) },
        enabled = state.busy == null,
    )
    // Resend is shown whenever the field is, and it is not disabled by the busy state.
    J10Link(
        stringResource(R.string.settings_close_pending_resend),
        { onEvent(ClosePendingEvent.Resend) },
    )
}
