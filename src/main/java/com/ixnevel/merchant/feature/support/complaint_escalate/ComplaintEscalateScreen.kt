/*
 * Renders the complaint escalation confirmation from a ComplaintEscalateUi and sends every user
 * action back as a ComplaintEscalateEvent through one callback, keeping no state of its own.
 * Rv1Page is given state.loaded and hands a view to both the footer and the body lambdas. The send
 * button depends on the view's canEscalate flag, while its enabled flag, the refusal warning and
 * the failure come from the screen state itself.
 */
package com.ixnevel.merchant.feature.support.complaint_escalate

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.ComplaintsEscalationLevel
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Banner
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Failure
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Step
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1StepState
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr

/**
 * Complaint escalation confirmation: shows the escalation route (complaints
 * officer, then banking mohtasib) and lets the user send the escalation.
 * Send is disabled while a request is in flight ([ComplaintEscalateUi.sending]).
 */
@Composable
fun ComplaintEscalateScreen(state: ComplaintEscalateUi, onEvent: (ComplaintEscalateEvent) -> Unit) {
    Rv1Page(
        title = stringResource(R.string.support_complaint_escalate_title),
        onBack = { onEvent(ComplaintEscalateEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(ComplaintEscalateEvent.Retry) },
        onSignIn = { onEvent(ComplaintEscalateEvent.SignIn) },
        actions = { view ->
            if (view.complaint?.canEscalate == true) {
                // Appears only when complaint is non-null and canEscalate is true, so a missing
                // complaint or a null flag hides it; Not now always shows.
                Rv1Primary(
                    text = stringResource(R.string.support_complaint_escalate_send),
                    onClick = { onEvent(ComplaintEscalateEvent.Escalate) },
                    enabled = !state.sending,
                )
            }
            Rv1Ghost(stringResource(R.string.support_complaint_escalate_not_now), onClick = { onEvent(ComplaintEscalateEvent.NotNow) })
        },
    ) { view ->
        Text(
            text = stringResource(R.string.support_complaint_escalate_heading),
            style = MaterialTheme.typography.headlineSmall,
        )
        Text(
            text = stringResource(R.string.support_complaint_escalate_intro),
            style = MaterialTheme.typography.bodyMedium,
        )

        // orEmpty turns a missing complaint or route into an empty list, so both lookups below
        // give null instead of failing.
        val route = view.complaint?.escalationRoute.orEmpty()
        // firstOrNull takes the first entry if a level repeats; the officer reads
        // replyWithinBusinessDays while the mohtasib reads filingWindowDays.
        val officerDays = route.firstOrNull { it.level == ComplaintsEscalationLevel.ComplaintsOfficer }?.replyWithinBusinessDays
        val mohtasibDays = route.firstOrNull { it.level == ComplaintsEscalationLevel.BankingMohtasib }?.filingWindowDays
        val ref = view.complaint?.complaintRef

        // ifEmpty turns an empty join into null, so with no days and no reference the officer step
        // gets a null body, not an empty string; with 5 days and a reference, the plural text and
        // the quote are joined by a middle dot.
        Rv1Card {
            // Officer step: reply window and complaint reference, joined when known.
            Rv1Step(
                state = Rv1StepState.Now,
                title = stringResource(R.string.support_complaint_escalate_officer),
                body = listOfNotNull(
                    officerDays?.let { pluralStringResource(R.plurals.support_complaint_escalate_officer_days, it, it) },
                    ref?.let { stringResource(R.string.support_complaint_escalate_quote, ltr(it)) },
                ).joinToString(" \u00b7 ").ifEmpty { null },
            )
            // Falls back to the plain mohtasib text when no filing window is known, so this body
            // is never null.
            Rv1Step(
                state = Rv1StepState.Todo,
                title = stringResource(R.string.support_complaint_escalate_mohtasib),
                body = mohtasibDays?.let { pluralStringResource(R.plurals.support_complaint_escalate_mohtasib_days, it, it) }
                    ?: stringResource(R.string.support_complaint_escalate_mohtasib_plain),
            )
        }

        Rv1Banner(
            Rv1Tone.Info,
            IxnevelIcons.info,
            stringResource(R.string.support_complaint_escalate_going_title),
            stringResource(R.string.support_complaint_escalate_going_body),
        )

        // The route card above still renders in this case, but with no days or reference, since
        // every lookup comes out null.
        if (view.complaint == null) {
            Text(
                text = stringResource(R.string.support_complaint_escalate_none),
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // notEscalatable is separate from the view's canEscalate, so this warning can show whether
        // or not the send button is present.
        if (state.notEscalatable) {
            Rv1Banner(
                Rv1Tone.Warn,
                IxnevelIcons.alert,
                stringResource(R.string.support_complaint_escalate_refused_title),
                stringResource(R.string.support_complaint_escalate_refused_body),
            )
        }

        // Uses the same Retry and SignIn events as the page-level handlers, so this failure offers
        // the same recovery actions.
        Rv1Failure(
            state.failure,
            onRetry = { onEvent(ComplaintEscalateEvent.Retry) },
            onSignIn = { onEvent(ComplaintEscalateEvent.SignIn) },
        )
    }
}
