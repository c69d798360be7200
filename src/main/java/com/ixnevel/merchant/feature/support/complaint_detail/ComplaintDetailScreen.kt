/*
 * Renders one complaint's detail from a ComplaintDetailUi and sends every user action back through
 * onEvent as a ComplaintDetailEvent instead of acting on it here. Rv1Page takes the loaded state
 * plus retry and sign-in callbacks, and hands the loaded ComplaintsDetail, named c, to both the
 * actions and content lambdas. The content stacks a facts card, a timeline card with one Step per
 * entry, an optional close note, an optional escalation prompt and an Rv1Failure for
 * state.failure. The closing flag in the UI state disables the Close and Escalate buttons.
 */
package com.ixnevel.merchant.feature.support.complaint_detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.ComplaintsEscalationLevel
import com.ixnevel.merchant.core.net.gen.ComplaintsDetail
import com.ixnevel.merchant.core.net.gen.ComplaintsState
import com.ixnevel.merchant.core.net.gen.ComplaintsTimelineStep
import com.ixnevel.merchant.core.net.gen.ComplaintsTimelineStepStep
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Failure
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Step
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1StepState
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.feature.support.support_tickets.ComplaintStatePill
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * The complaint detail: its facts, its timeline, and the close / escalate actions.
 */
@Composable
fun ComplaintDetailScreen(
    state: ComplaintDetailUi,
    onEvent: (ComplaintDetailEvent) -> Unit,
) {
    // The same c reaches actions and content, so the Close button and the close note below both
    // follow one canClose flag.
    Rv1Page(
        title = stringResource(R.string.support_complaint_detail_title),
        onBack = { onEvent(ComplaintDetailEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(ComplaintDetailEvent.Retry) },
        onSignIn = { onEvent(ComplaintDetailEvent.SignIn) },
        actions = { c ->
            if (c.canClose) {
                // Close and Escalate are both disabled while state.closing is true, so neither
                // CloseIt nor Escalate can be sent again during a close.
                Rv1Primary(
                    text = stringResource(R.string.support_complaint_detail_close),
                    onClick = { onEvent(ComplaintDetailEvent.CloseIt) },
                    enabled = !state.closing,
                )
            }
            if (c.canEscalate) {
                Rv1Ghost(
                    text = stringResource(R.string.support_complaint_detail_escalate),
                    onClick = { onEvent(ComplaintDetailEvent.Escalate) },
                    enabled = !state.closing,
                )
            }
            if (!c.canClose && !c.canEscalate) {
                // When neither action is allowed, a Back button keeps the action area from being
                // empty. It has no enabled argument, so closing does not affect it.
                Rv1Primary(
                    text = stringResource(R.string.support_complaint_detail_back),
                    onClick = { onEvent(ComplaintDetailEvent.Back) },
                )
            }
        },
        content = { c ->
            val lang = appLanguage()
            // The complaint's facts — reference, state, title and dates.
            Rv1Card {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The reference goes through ltr, as every date on this screen does.
                    Text(
                        ltr(c.complaintRef),
                        style = MaterialTheme.typography.titleSmall,
                        fontFamily = FontFamily.Monospace,
                    )
                    ComplaintStatePill(c.state)
                }
                Text(
                    c.title,
                    modifier = Modifier.padding(top = 6.dp),
                    style = MaterialTheme.typography.titleMedium,
                )
                // rv1Day can yield null. orEmpty then passes a blank value, so the dates string
                // still gets both of its arguments.
                val logged = rv1Day(c.loggedAt, lang)?.let { ltr(it) }.orEmpty()
                val due = rv1Day(c.replyBy, lang)?.let { ltr(it) }.orEmpty()
                Text(
                    stringResource(R.string.support_complaint_detail_dates, logged, due),
                    modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
                    color = IxnevelTheme.colors.muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // The complaint's timeline; the last step is current while escalated.
            Rv1Card {
                // now is true only for the last entry and only while the complaint is Escalated.
                // For example, with three steps and Escalated state, index 2 gets now and indices
                // 0 and 1 do not. Only the Escalated branch of Step reads now, so a last step of
                // any other kind still renders Done.
                c.timeline.forEachIndexed { i, step ->
                    Step(step, c, now = i == c.timeline.lastIndex && c.state == ComplaintsState.Escalated)
                }
            }

            if (c.canClose) {
                // This note appears under the same canClose condition as the Close button.
                Rv1Card {
                    Text(
                        stringResource(R.string.support_complaint_detail_close_note),
                        modifier = Modifier.padding(top = 12.dp, bottom = 12.dp),
                        color = IxnevelTheme.colors.muted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            // The way on for an unhappy answer shows under the same canEscalate condition as the
            // Escalate button.
            if (c.canEscalate) Rv1Card(content = ComposableSingletonsComplaintDetailScreenKt.happyCardContent)

            Rv1Failure(
                failure = state.screenState,
                onRetry = { onEvent(ComplaintDetailEvent.Retry) },
                onSignIn = { onEvent(ComplaintDetailEvent.SignIn) },
            )
        },
    )
}

/**
 * Maps one timeline entry to an Rv1Step made of a state, a label and an optional subtitle. Most
 * kinds are always Done and use the entry's day from rv1Day as the subtitle, which is null when
 * rv1Day gives nothing.
 */
@Composable
private fun Step(step: ComplaintsTimelineStep, c: ComplaintsDetail, now: Boolean) {
    val lang = appLanguage()
    when (step.step) {
        ComplaintsTimelineStepStep.Logged -> Rv1Step(
            Rv1StepState.Done,
            stringResource(R.string.support_complaint_detail_step_logged),
            rv1Day(step.at, lang)?.let { ltr(it) },
        )
        ComplaintsTimelineStepStep.SentToTeam -> Rv1Step(
            Rv1StepState.Done,
            stringResource(R.string.support_complaint_detail_step_sent),
            rv1Day(step.at, lang)?.let { ltr(it) },
        )
        // The response text from c takes priority. The step's date is used only when finalResponse
        // or its text is null.
        ComplaintsTimelineStepStep.FinalResponse -> Rv1Step(
            Rv1StepState.Done,
            stringResource(R.string.support_complaint_detail_step_final),
            c.finalResponse?.text ?: rv1Day(step.at, lang)?.let { ltr(it) },
        )
        ComplaintsTimelineStepStep.Escalated -> {
            // Despite its name, level holds the formatted reply-by day of the escalation, not a
            // level.
            val level = c.escalation?.replyBy?.let { rv1Day(it, lang)?.let { d -> ltr(d) } }
            val days = c.escalationRoute.firstOrNull { it.level == ComplaintsEscalationLevel.ComplaintsOfficer }
                ?.replyWithinBusinessDays
            // The subtitle is chosen in this order: the escalation reply-by date, then the
            // complaints-officer route's business-day count, then the step's own date. For days =
            // 5, pluralStringResource gets 5 twice: once to pick the plural form and once to fill
            // the placeholder.
            val sub = when {
                level != null -> stringResource(R.string.support_complaint_detail_step_escalated_by, level)
                days != null -> pluralStringResource(
                    R.plurals.support_complaint_detail_step_escalated_days,
                    days,
                    days,
                )
                else -> rv1Day(step.at, lang)?.let { ltr(it) }
            }
            Rv1Step(
                if (now) Rv1StepState.Now else Rv1StepState.Done,
                stringResource(R.string.support_complaint_detail_step_escalated),
                sub,
            )
        }
        // An unrecognised kind uses the step's own text as its label instead of a string resource,
        // and it is always shown as Done.
        ComplaintsTimelineStepStep.Unknown -> Rv1Step(Rv1StepState.Done, step.text, rv1Day(step.at, lang)?.let { ltr(it) })
    }
}
