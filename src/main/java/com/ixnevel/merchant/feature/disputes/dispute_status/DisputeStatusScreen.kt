/*
 * Renders a dispute's status page: its amount and state pill, the outcome once closed, a title and
 * an optional detail line for each timeline step, with buttons chosen by whether a response is
 * awaited. DisputeStatusScreen passes the Loadable state and the event callbacks to Rv1Page, then
 * draws each loaded view through DisputeStatusContent, which uses StatusPill and stepText. stepText
 * reads both the step and dispute-wide fields such as due dates, the held amount and the evidence
 * count, so one step's text can depend on data outside that step. Every user action leaves
 * through onEvent as a DisputeStatusEvent, and nothing here keeps state.
 */
package com.ixnevel.merchant.feature.disputes.dispute_status

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.DisputesDispute
import com.ixnevel.merchant.core.net.gen.DisputesOutcome
import com.ixnevel.merchant.core.net.gen.DisputesState
import com.ixnevel.merchant.core.net.gen.DisputesTimelineStep
import com.ixnevel.merchant.core.net.gen.DisputesTimelineStepState
import com.ixnevel.merchant.core.net.gen.DisputesTimelineStepStep
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Pill
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable

@Composable
fun DisputeStatusScreen(state: Loadable<DisputeStatusView>, onEvent: (DisputeStatusEvent) -> Unit) {
    // The first view lambda builds the action buttons and the trailing one builds the body, and
    // both receive the same loaded view.
    Rv1Page(stringResource(R.string.disputes_dispute_status_title), { onEvent(DisputeStatusEvent.Back) },
        state, { onEvent(DisputeStatusEvent.Retry) }, { onEvent(DisputeStatusEvent.SignIn) }, { view ->
        if (view.awaiting) {
            // While a response is awaited, the main action leads to responding; otherwise it
            // returns to the disputes list, and the payment button is offered in both cases.
            Rv1Primary(stringResource(R.string.disputes_dispute_status_respond), { onEvent(DisputeStatusEvent.Respond) })
        } else {
            Rv1Primary(stringResource(R.string.disputes_dispute_status_back), { onEvent(DisputeStatusEvent.Disputes) })
        }
        Rv1Ghost(stringResource(R.string.disputes_dispute_status_view_payment), { onEvent(DisputeStatusEvent.ViewPayment) })
    }) { view -> DisputeStatusContent(view) }
}

// Pill for the dispute's state, falling back to its outcome once it is closed.
@Composable
internal fun StatusPill(d: DisputesDispute) = when {
    // Open states are checked before the outcome, so a dispute still in NeedsResponse shows that
    // pill even if an outcome is set, and a dispute with no matching state or outcome falls to the
    // closed pill.
    d.state == DisputesState.NeedsResponse -> Rv1Pill(stringResource(R.string.disputes_dispute_status_pill_needs), Rv1Tone.Bad)
    d.state == DisputesState.InReview -> Rv1Pill(stringResource(R.string.disputes_disputes_pill_review), Rv1Tone.Warn)
    d.outcome == DisputesOutcome.Won -> Rv1Pill(stringResource(R.string.disputes_disputes_pill_won), Rv1Tone.Ok)
    d.outcome == DisputesOutcome.Lost -> Rv1Pill(stringResource(R.string.disputes_disputes_pill_lost), Rv1Tone.Bad)
    d.outcome == DisputesOutcome.Accepted -> Rv1Pill(stringResource(R.string.disputes_disputes_pill_accepted), Rv1Tone.Neutral)
    else -> Rv1Pill(stringResource(R.string.disputes_disputes_pill_closed), Rv1Tone.Neutral)
}

// stepText — title and optional detail line for one timeline step.
@Composable
internal fun stepText(step: DisputesTimelineStep, d: DisputesDispute, language: AppLanguage): Pair<String, String?> {
    // Joins the non-empty parts with a middle dot; null when nothing is left.
    fun join(vararg parts: String?): String? =
        parts.filterNotNull().filter { it.isNotEmpty() }.joinToString(" · ").ifEmpty { null }

    // The step's own date, or null when rv1Day yields none, in which case join drops it from the
    // detail.
    val at = rv1Day(step.at, language)?.ltr()
    return when (step.step) {
        DisputesTimelineStepStep.Disputed -> stringResource(R.string.disputes_dispute_status_step_disputed) to at
        // The detail joins the date and the held amount; with no date, only the formatted amount
        // remains.
        DisputesTimelineStepStep.Held -> stringResource(R.string.disputes_dispute_status_step_held) to
            join(at, formatMinor(d.held.amountMinor).ltr())
        DisputesTimelineStepStep.ResponseDue -> {
            // The response-due step uses the dispute's due date and days left rather than the
            // step's date, and its detail is null when daysLeft is null.
            val due = rv1Day(d.dueAt, language)?.ltr()
            val title = if (due != null) stringResource(R.string.disputes_dispute_status_step_due, due)
            else stringResource(R.string.disputes_dispute_status_step_due_plain)
            title to d.daysLeft?.let { pluralStringResource(R.plurals.disputes_disputes_days_left, it, it) }
        }
        DisputesTimelineStepStep.ProofSent -> {
            // Counts every evidence item on the dispute, so a count of 0 still picks a plural
            // string, and a missing date leaves only the count.
            val n = d.evidenceItems.size
            stringResource(R.string.disputes_dispute_status_step_proof) to
                join(at, pluralStringResource(R.plurals.disputes_dispute_status_files, n, n))
        }
        DisputesTimelineStepStep.BankReviewing -> {
            // The title follows the step state, and any state other than Now or Done gets the
            // to-do wording.
            val title = when (step.state) {
                DisputesTimelineStepState.Now -> R.string.disputes_dispute_status_step_bank_now
                DisputesTimelineStepState.Done -> R.string.disputes_dispute_status_step_bank_done
                else -> R.string.disputes_dispute_status_step_bank_todo
            }
            // The expected decision date is shown only while the step is Now and the date formats.
            val by = rv1Day(d.expectedDecisionBy, language)?.ltr()
            stringResource(title) to
                (if (step.state == DisputesTimelineStepState.Now && by != null)
                    stringResource(R.string.disputes_dispute_status_step_bank_by, by) else null)
        }
        DisputesTimelineStepStep.Accepted -> stringResource(R.string.disputes_dispute_status_step_accepted) to at
        DisputesTimelineStepStep.Outcome -> when {
            step.state == DisputesTimelineStepState.Todo -> stringResource(R.string.disputes_dispute_status_step_outcome) to null
            d.outcome == DisputesOutcome.Won -> stringResource(R.string.disputes_dispute_status_step_outcome_won) to
                join(at, stringResource(R.string.disputes_dispute_status_tail_won))
            d.outcome == DisputesOutcome.Lost -> stringResource(R.string.disputes_dispute_status_step_outcome_lost) to
                join(at, stringResource(R.string.disputes_dispute_status_tail_lost))
            d.outcome == DisputesOutcome.Accepted -> stringResource(R.string.disputes_dispute_status_step_outcome_accepted) to
                join(at, stringResource(R.string.disputes_dispute_status_tail_accepted))
            else -> stringResource(R.string.disputes_dispute_status_step_outcome) to at
        }
        // Unrecognised steps show the step's own label and detail as given.
        DisputesTimelineStepStep.Unknown -> step.label to step.detail
    }
}
