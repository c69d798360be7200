/*
 * Shows what happened to a refund whose outcome was not confirmed, in one of three states taken
 * from the refund's status: still unconfirmed, settled successfully, or failed. The screen keeps
 * no state of its own. It reads everything from RefundUnconfirmedUi and sends every user action
 * out through onEvent as a RefundUnconfirmedEvent. A2LoadedPage supplies the loaded view to both
 * the actions slot and the body. Both of them branch on the same isUnconfirmed and settledOk
 * checks, so the buttons always match the hero that is shown.
 */
package com.ixnevel.merchant.feature.refunds.refund_unconfirmed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.RefundsRefund
import com.ixnevel.merchant.core.net.gen.RefundsStatus
import com.ixnevel.merchant.core.outcome.Note
import com.ixnevel.merchant.feature.accept.accept2kit.A2Failure
import com.ixnevel.merchant.feature.accept.accept2kit.A2Ghost
import com.ixnevel.merchant.feature.accept.accept2kit.A2Hero
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.feature.accept.accept2kit.A2Step
import com.ixnevel.merchant.feature.accept.accept2kit.A2StepRow
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.refunds.refunds2kit.isUnconfirmed
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun RefundUnconfirmedScreen(state: RefundUnconfirmedUi, onEvent: (RefundUnconfirmedEvent) -> Unit) {
    val title = stringResource(R.string.refunds_refund_unconfirmed_title)
    A2LoadedPage(
        title = title,
        onBack = { onEvent(RefundUnconfirmedEvent.Back) },
        state = state.loaded,
        onRetry = { onEvent(RefundUnconfirmedEvent.Retry) },
        onSignIn = { onEvent(RefundUnconfirmedEvent.SignIn) },
        actions = { view ->
            if (view.refund.status.isUnconfirmed()) {
                // While the refund is unconfirmed, the primary button asks for a manual check. Its
                // loading indicator is driven by state.checking.
                A2Primary(stringResource(R.string.refunds_refund_unconfirmed_check_now), { onEvent(RefundUnconfirmedEvent.CheckNow) }, A2Icons.refresh, busy = state.checking)
            } else {
                // This uses the same success test as the body below, so the label reads "see
                // refund" exactly when the green hero is shown.
                val label = if (settledOk(view.refund)) R.string.refunds_refund_unconfirmed_see_refund else R.string.refunds_refund_unconfirmed_see_failed
                A2Primary(stringResource(label), { onEvent(RefundUnconfirmedEvent.SeeRefund) })
            }
            A2Ghost(stringResource(R.string.refunds_refund_unconfirmed_back_to_payment), { onEvent(RefundUnconfirmedEvent.BackToPayment) })
        },
    ) { view ->
        val amount = ltr(formatMinor(view.refund.amountMinor))
        if (view.refund.status.isUnconfirmed()) {
            A2Hero(tone = IxnevelTheme.colors.warn, icon = IxnevelIcons.alert,
                title = stringResource(R.string.refunds_refund_unconfirmed_hero_title),
                subtitle = stringResource(R.string.refunds_refund_unconfirmed_hero_text))
            A2Card {
                // When view.source is known, the approved step names both the amount and the
                // source. Otherwise its subtitle is the amount alone.
                val approvedSub = if (view.source != null) {
                    stringResource(R.string.refunds_refund_unconfirmed_step_approved_sub, amount, ltr(view.source))
                } else {
                    amount
                }
                A2StepRow(A2Step.Done, stringResource(R.string.refunds_refund_unconfirmed_step_approved), approvedSub)
                // The missing and checking steps are both marked Now, so the list shows two
                // current steps at once.
                A2StepRow(A2Step.Now, stringResource(R.string.refunds_refund_unconfirmed_step_missing), null)
                // pollSeconds is turned into text and passed through ltr, the same way the amount
                // and source are.
                A2StepRow(A2Step.Now, stringResource(R.string.refunds_refund_unconfirmed_step_checking),
                    stringResource(R.string.refunds_refund_unconfirmed_step_checking_sub, ltr(state.pollSeconds.toString())))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    SampleChip()
                }
            }
            // The note appears only in the unconfirmed branch, and a null note adds nothing.
            state.note?.let { note ->
                Text(stringResource(noteText(note)), style = MaterialTheme.typography.bodyMedium, color = IxnevelTheme.colors.warn.content)
            }
        } else if (settledOk(view.refund)) {
            // This follows the same source-or-plain rule as the approved step, with a separate
            // string for when no source is known.
            val okText = if (view.source != null) {
                stringResource(R.string.refunds_refund_unconfirmed_ok_text, amount, ltr(view.source))
            } else {
                stringResource(R.string.refunds_refund_unconfirmed_ok_text_plain, amount)
            }
            A2Hero(tone = IxnevelTheme.colors.ok, icon = IxnevelIcons.check,
                title = stringResource(R.string.refunds_refund_unconfirmed_ok_title),
                subtitle = okText)
        } else {
            // Any status that is neither unconfirmed nor one of the three success statuses in
            // settledOk lands here.
            A2Hero(tone = IxnevelTheme.colors.bad, icon = A2Icons.close,
                title = stringResource(R.string.refunds_refund_unconfirmed_failed_title),
                subtitle = stringResource(R.string.refunds_refund_unconfirmed_failed_text))
        }
        // A2Failure is rendered after whichever branch ran. It raises the same Retry and SignIn
        // events as the page.
        A2Failure(state.failure, { onEvent(RefundUnconfirmedEvent.Retry) }, { onEvent(RefundUnconfirmedEvent.SignIn) })
    }
}

/**
 * Sent, Processing and PendingReview count as a successful settlement, and every other status
 * counts as failure. Both callers check isUnconfirmed first, so this decides only between success
 * and failure.
 */
private fun settledOk(refund: RefundsRefund): Boolean =
    refund.status == RefundsStatus.Sent || refund.status == RefundsStatus.Processing || refund.status == RefundsStatus.PendingReview

/**
 * The when is used as an expression and has no else branch. Adding a new Note value therefore
 * fails to compile until it is given a string here.
 */
private fun noteText(note: Note): Int = when (note) {
    Note.STILL_UNKNOWN -> R.string.outcome_note_still
    Note.NO_ANSWER -> R.string.outcome_note_no_answer
    Note.MANUAL_CHECK -> R.string.outcome_note_manual_check
    Note.PROBLEM -> R.string.outcome_note_problem
}
