/*
 * Renders the outcome of a refund from a Loadable<RefundDoneView> and reports taps back through
 * onEvent as RefundDoneEvent values. The refund's status is first reduced to a Standing by
 * standing(), and that one value drives three things: the buttons chosen inside Rv1Page, the tone,
 * icon and text built by headline(), and the step rail drawn by Steps. The card between the
 * headline and the rail shows the amount and, through takenFrom, which sources fund it. The
 * receipt's backTo string is optional throughout, and every text that would name it has a plain
 * variant used when it is null. The helpers that read string resources are composable so that they
 * run inside composition.
 */
package com.ixnevel.merchant.feature.refunds.refund_done

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.RefundsRefund
import com.ixnevel.merchant.core.net.gen.RefundsStatus
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Icons
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Step
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1StepState
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1DateTime
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Maps the refund's status onto the screen's [Standing]; unknown statuses are still being checked. */
internal fun RefundsRefund.standing(): Standing = when (status) {
    RefundsStatus.Sent -> Standing.Sent
    RefundsStatus.Processing -> Standing.Sending
    RefundsStatus.PendingReview -> Standing.Review
    RefundsStatus.Failed -> Standing.Failed
    RefundsStatus.Returned -> Standing.Returned
    // Both unknown variants fall into Checking, so a status this screen does not recognise gets
    // the unconfirmed actions and headline rather than a settled one.
    RefundsStatus.UnknownValue, RefundsStatus.Unknown -> Standing.Checking
}

// One screen for every [Standing]: the headline, the step rail and the actions
// follow it. A settled refund offers sharing; an unconfirmed or failed one leads
// to the matching list.
@Composable
fun RefundDoneScreen(state: Loadable<RefundDoneView>, onEvent: (RefundDoneEvent) -> Unit) =
    Rv1Page(
        null,
        null,
        state,
        { onEvent(RefundDoneEvent.Retry) },
        { onEvent(RefundDoneEvent.SignIn) },
        { view ->
            when (view.refund.standing()) {
                // For Checking and Failed, the list link is the primary button and going back is
                // only a ghost button; the other four standings reverse this order.
                Standing.Checking -> {
                    Rv1Primary(stringResource(R.string.refunds_refund_done_see_checking), { onEvent(RefundDoneEvent.SeeUnconfirmed) })
                    Rv1Ghost(stringResource(R.string.refunds_refund_done_back), { onEvent(RefundDoneEvent.BackToTransaction) })
                }
                Standing.Failed -> {
                    Rv1Primary(stringResource(R.string.refunds_refund_done_see_failed), { onEvent(RefundDoneEvent.SeeFailed) })
                    Rv1Ghost(stringResource(R.string.refunds_refund_done_back), { onEvent(RefundDoneEvent.BackToTransaction) })
                }
                // Sent, Sending, Review, Returned.
                else -> {
                    // Back becomes the primary action and Share the secondary one, the same for
                    // every standing that reaches this branch.
                    Rv1Primary(stringResource(R.string.refunds_refund_done_back), { onEvent(RefundDoneEvent.BackToTransaction) })
                    Rv1Ghost(stringResource(R.string.refunds_refund_done_share), { onEvent(RefundDoneEvent.Share) })
                }
            }
        },
    ) { view ->
        val standing = view.refund.standing()
        // The receipt is optional, so backTo reaches headline as null when there is no receipt or
        // no destination, and that selects the plain body texts.
        val h = headline(standing, view.refund, view.receipt?.backTo)
        Rv1Hero(h.tone, h.icon, h.title, h.body)

        // The card shows the label, then the amount, then the funding lines from takenFrom, then a
        // 4 dp gap before the step rail.
        Rv1Card {
            Text(
                stringResource(R.string.refunds_refund_done_shipped),
                color = IxnevelTheme.colors.muted,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
            )
            Text(
                formatMinor(view.refund.amountMinor),
                color = IxnevelTheme.colors.ink,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // takenFrom may return several lines joined by newlines, so a line height is set for
            // multi-line text.
            Text(
                stringResource(R.string.refunds_refund_done_from_bank, takenFrom(view.refund)),
                color = IxnevelTheme.colors.muted,
                fontSize = 11.sp,
                lineHeight = 15.sp,
            )
            Spacer(Modifier.height(4.dp))
            Steps(standing, view)
        }
    }

@Composable
internal fun headline(standing: Standing, refund: RefundsRefund, src: String?): Headline = when (standing) {
    // Sent and Sending put src into their body only when it is present; Review, Checking and
    // Failed use fixed texts whatever the destination.
    Standing.Sent -> Headline(
        Rv1Tone.Ok,
        IxnevelIcons.check,
        stringResource(R.string.refunds_refund_done_sent_title),
        if (src != null) stringResource(R.string.refunds_refund_done_sent_body, src.ltr())
        else stringResource(R.string.refunds_refund_done_sent_body_plain),
    )
    Standing.Sending -> Headline(
        Rv1Tone.Info,
        IxnevelIcons.clock,
        stringResource(R.string.refunds_refund_done_sending_title),
        if (src != null) stringResource(R.string.refunds_refund_done_sending_body, src.ltr())
        else stringResource(R.string.refunds_refund_done_sending_body_plain),
    )
    Standing.Review -> Headline(
        Rv1Tone.Warn,
        IxnevelIcons.clock,
        stringResource(R.string.refunds_refund_done_review_title),
        stringResource(R.string.refunds_refund_done_review_body),
    )
    Standing.Checking -> Headline(
        Rv1Tone.Warn,
        IxnevelIcons.clock,
        stringResource(R.string.refunds_refund_done_checking_title),
        stringResource(R.string.refunds_refund_done_checking_body),
    )
    Standing.Failed -> Headline(
        Rv1Tone.Bad,
        IxnevelIcons.alert,
        stringResource(R.string.refunds_refund_done_failed_title),
        stringResource(R.string.refunds_refund_done_failed_body),
    )
    // The body tells whether the returned money went back to the merchant's balance.
    Standing.Returned -> Headline(
        Rv1Tone.Warn,
        Rv1Icons.refresh,
        stringResource(R.string.refunds_refund_done_returned_title),
        stringResource(
            if (refund.moneyBackToBalance == true) R.string.refunds_refund_done_returned_body_balance
            else R.string.refunds_refund_done_returned_body
        ),
    )
}

@Composable
internal fun Steps(standing: Standing, view: RefundDoneView) {
    val refund = view.refund
    // The language is read once and passed to both rv1Day and rv1DateTime, so every date in the
    // rail uses the same language.
    val lang = appLanguage()
    val backTo = view.receipt?.backTo
    // The exact date in reachesCustomerBy is preferred. If that date is missing or rv1Day yields
    // null, the receipt's business-day range is used instead: minBusinessDays 3 and
    // maxBusinessDays 5 fill the arrives_in text with "3" and "5". When neither source is present,
    // arrives stays null and is passed as null to the step that names the transfer.
    val arrives = refund.reachesCustomerBy?.let { rv1Day(it, lang) }
        ?.let { stringResource(R.string.refunds_refund_done_arrives_by, it.ltr()) }
        ?: view.receipt?.arrivesIn?.let {
            stringResource(
                R.string.refunds_refund_done_arrives_in,
                it.minBusinessDays.toString().ltr(),
                it.maxBusinessDays.toString().ltr(),
            )
        }
    // With spacedBy(0.dp), the steps sit directly against each other.
    Column(verticalArrangement = Arrangement.spacedBy(0.dp)) {
        // Step 1 is always the approval, stamped with the refund's creation time.
        Rv1Step(
            Rv1StepState.Done,
            stringResource(R.string.refunds_refund_done_step_approved),
            rv1DateTime(refund.createdAt, lang)?.ltr(),
        )
        // The middle of the rail depends on standing. Sending marks the sending step as current.
        // Review adds a current review step ahead of a pending sent step, which gives four steps
        // instead of three. Every other standing, including Checking, Failed and Returned, marks
        // the sent step as current. The arrives text goes on whichever step names the transfer.
        when (standing) {
            Standing.Sending -> Rv1Step(
                Rv1StepState.Now,
                if (backTo != null)
                    stringResource(R.string.refunds_refund_done_step_sending, backTo.ltr())
                else stringResource(R.string.refunds_refund_done_step_sending_plain),
                arrives,
            )
            Standing.Review -> {
                Rv1Step(
                    Rv1StepState.Now,
                    stringResource(R.string.refunds_refund_done_step_review),
                    stringResource(R.string.refunds_refund_done_step_review_sub),
                )
                Rv1Step(
                    Rv1StepState.Todo,
                    if (backTo != null)
                        stringResource(R.string.refunds_refund_done_step_sent, backTo.ltr())
                    else stringResource(R.string.refunds_refund_done_step_sent_plain),
                    arrives,
                )
            }
            else -> Rv1Step(
                Rv1StepState.Now,
                if (backTo != null)
                    stringResource(R.string.refunds_refund_done_step_sent, backTo.ltr())
                else stringResource(R.string.refunds_refund_done_step_sent_plain),
                arrives,
            )
        }
        Rv1Step(Rv1StepState.Todo, stringResource(R.string.refunds_refund_done_step_account), null)
    }
}

/** Where the refunded money is taken from, one line per source; the balance when none applies. */
@Composable
internal fun takenFrom(refund: RefundsRefund): String {
    val t = refund.takenFrom
    // Only strictly positive amounts add a line, in the order pending, next payout, owed; zero or
    // negative amounts are skipped.
    val parts = buildList {
        if (t.pendingMinor > 0) add(
            stringResource(
                R.string.refunds_refund_done_from_pending,
                formatMinor(t.pendingMinor).ltr(),
            )
        )
        if (t.nextPayoutMinor > 0) add(
            stringResource(
                R.string.refunds_refund_done_from_payout,
                formatMinor(t.nextPayoutMinor).ltr(),
            )
        )
        if (t.owedMinor > 0) add(
            stringResource(R.string.refunds_refund_done_from_owed, formatMinor(t.owedMinor).ltr())
        )
    }
    // With no positive source, the balance text is used. Otherwise the lines are joined by a
    // newline: for example, pendingMinor 500 and owedMinor 200 give two lines, with the pending
    // one first.
    return if (parts.isEmpty()) stringResource(R.string.refunds_refund_done_from_balance)
    else parts.joinToString("\n")
}
