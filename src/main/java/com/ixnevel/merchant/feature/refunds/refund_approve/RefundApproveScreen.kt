/*
 * Renders the approval step for a refund or an accepted dispute. Everything it shows comes from
 * one RefundApproveUi state, and every tap goes back as a RefundApproveEvent, so it holds no state
 * of its own. The main composable waits for the load to be Ready. It then picks its footer and
 * body from three cases: nothing to approve, a Stop blocking the approval, or the passcode pad.
 * RefundSummary and DisputeSummary lay out the money details for each Approval kind, and Passcode
 * shows entry progress and step-up feedback. Notices stacks the stop, pending-send, checked and
 * failure messages above the summary, and the stop helpers map each Stop to its string resources.
 */
package com.ixnevel.merchant.feature.refunds.refund_approve

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.RefundsQuoteSource
import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.outcome.Phase
import com.ixnevel.merchant.core.outcome.StepUpPhase
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.privacy.SecureWindow
import com.ixnevel.merchant.feature.accept.accept2kit.A2Banner
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Failure
import com.ixnevel.merchant.feature.accept.accept2kit.A2Ghost
import com.ixnevel.merchant.feature.accept.accept2kit.A2Hero
import com.ixnevel.merchant.feature.accept.accept2kit.A2Kv
import com.ixnevel.merchant.feature.accept.accept2kit.A2Page
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.feature.accept.accept2kit.momentOf
import com.ixnevel.merchant.feature.accept.accept2kit.momentText
import com.ixnevel.merchant.feature.refunds.refunds2kit.refundReasonWords
import com.ixnevel.merchant.feature.refunds.refunds2kit.takenFromWords
import com.ixnevel.merchant.feature.signin.login_returning.PasscodeDots
import com.ixnevel.merchant.feature.signin.login_returning.PasscodeKeys
import com.ixnevel.merchant.ui.components.StepUpStatus
import com.ixnevel.merchant.ui.components.TopBar
import com.ixnevel.merchant.ui.components.UnknownOutcome
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.WriteResultNotice
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Approval of a refund or of an accepted dispute: the summary, the warning that it can't be undone,
 * and the passcode again before the money moves.
 */
@Composable
fun RefundApproveScreen(
    state: RefundApproveUi,
    onEvent: (RefundApproveEvent) -> Unit,
) {
    // SecureWindow runs before the early return below, so it covers the loading and failure states
    // as well as the summary.
    SecureWindow()
    val title = stringResource(id = R.string.refunds_refund_approve_title)

    // Until the approval is loaded, only the top bar and the loading / failure states show.
    if (state.loaded !is Loadable.Ready) {
        Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
            TopBar(title) { onEvent(RefundApproveEvent.Back) }
            // The content lambda is empty because the Ready case never reaches this branch;
            // LoadableContent only has to draw loading and failure, with Retry and SignIn as their
            // actions.
            LoadableContent(state.loaded, { onEvent(RefundApproveEvent.Retry) }, { onEvent(RefundApproveEvent.SignIn) }) { }
        }
        // Returning here keeps everything below from reading state.loaded.value, which only a
        // Ready value has.
        return
    }

    // `busy` locks the passcode pad while the approval is being sent or its result is still open.
    val approval = state.loaded.value
    // `working` is counted here but not in the checking view in Notices, so the pad can be locked
    // while no checking view is on screen yet.
    val busy = state.working || state.waitingForBank ||
        state.pending is WriteResult.Unknown || state.pending is WriteResult.Checking ||
        state.pending == WriteResult.InProgress

    // The footer is chosen in order. No approval offers only choosing an amount. No stop gives the
    // passcode pad with cancel. Any stop replaces the pad with that stop's action button, so no
    // passcode can be typed while a stop stands.
    A2Page(
        title,
        { onEvent(RefundApproveEvent.Back) },
        bottomBar = when {
            approval == null -> {
                {
                    A2Primary(stringResource(id = R.string.refunds_refund_approve_choose_amount), { onEvent(RefundApproveEvent.ChangeAmount) })
                }
            }
            state.stop == null -> {
                {
                    // Keys are enabled only when not busy, and delete only once at least one digit
                    // has been typed; with entered at 0, delete is off.
                    PasscodeKeys(!busy, state.entered > 0, { c -> onEvent(RefundApproveEvent.Digit(c)) }, { onEvent(RefundApproveEvent.Delete) })
                    A2Ghost(stringResource(id = R.string.refunds_refund_approve_cancel), { onEvent(RefundApproveEvent.Cancel) })
                }
            }
            else -> {
                {
                    // Every stop's button sends the same Stopped event; only its label differs, as
                    // picked by stopAction.
                    A2Primary(stringResource(id = stopAction(state.stop)), { onEvent(RefundApproveEvent.Stopped) })
                    A2Ghost(stringResource(id = R.string.refunds_refund_approve_cancel), { onEvent(RefundApproveEvent.Cancel) })
                }
            }
        },
    ) {
        // With a null approval, Notices and the passcode block are skipped and only the info hero
        // shows. With a stop, the passcode dots still show even though the footer has no keys.
        if (approval != null) Notices(state, onEvent)
        when (approval) {
            null -> A2Hero(
                IxnevelTheme.colors.info,
                IxnevelIcons.info,
                stringResource(id = R.string.refunds_refund_approve_nothing_title),
                stringResource(id = R.string.refunds_refund_approve_nothing_text),
            )
            is Approval.Refund -> RefundSummary(approval)
            is Approval.AcceptDispute -> DisputeSummary(approval)
        }
        if (approval != null) Passcode(state, approval, onEvent)
    }
}

/**
 * Shows what a refund will do: the amount, the masked source it goes back to, where it is taken
 * from, the reason and who asked. A warning banner follows when money will still be owed.
 */
@Composable
private fun RefundSummary(a: Approval.Refund) {
    val quote = a.quote
    // A null stillOwedMinor counts as 0, which hides both the owed row and the owed banner. For
    // example, 500 shows both, while null shows neither.
    val owed = quote.stillOwedMinor ?: 0L   // amount still owed after the refund is taken
    A2Card {
        A2Kv(label = stringResource(id = R.string.refunds_refund_approve_refund), value = ltr(formatMinor(a.request.amountMinor)), divider = false)
        a.payment.sourceMasked?.let { m -> A2Kv(label = stringResource(id = R.string.refunds_refund_approve_back_to), value = ltr(m)) }
        A2Kv(label = stringResource(id = R.string.refunds_refund_approve_taken_from), value = takenFromWords(quote.source))
        // The payout amount and the owed row appear only when the quote takes the refund from the
        // next payout. The banner below tests owed alone, whatever the source.
        if (quote.source == RefundsQuoteSource.NextPayout) {
            quote.fromNextPayoutMinor?.let { A2Kv(label = stringResource(id = R.string.refunds_refund_approve_from_payout), value = ltr(
                formatMinor(it))) }
            if (owed > 0L) A2Kv(label = stringResource(id = R.string.refunds_refund_approve_owed), value = ltr(formatMinor(owed)))
        }
        A2Kv(label = stringResource(id = R.string.refunds_refund_approve_reason), value = refundReasonWords(a.request.reason))
        // The asked-by row appears only when asked is set. momentOf compares askedAt with a.now in
        // the app language, and momentText turns that into the today, tomorrow, yesterday or other
        // wording that fills the row's value.
        a.asked?.let { asked ->
            val askedWhen = momentText(
                momentOf(a.now, asked.askedAt, appLanguage()),
                R.string.refunds_refund_approve_asked_today,
                R.string.refunds_refund_approve_asked_tomorrow,
                R.string.refunds_refund_approve_asked_yesterday,
                R.string.refunds_refund_approve_asked_other)
            A2Kv(label = stringResource(id = R.string.refunds_refund_approve_asked_by),
                value = stringResource(id = R.string.refunds_refund_approve_asked_by_value, asked.askedBy.name, askedWhen))
        }
        CannotUndo()
    }

    if (owed > 0L) {
        val destination = quote.debitDestinationMask

        // When the quote has a debit destination mask, the banner text names it through ltr;
        // without one, the plain text is used.
        A2Banner(
            tone = IxnevelTheme.colors.warn,
            icon = IxnevelIcons.alert,
            title = stringResource(id = R.string.refunds_refund_approve_owed_title),
            text = if (destination != null) stringResource(id = R.string.refunds_refund_approve_owed_text, ltr(destination)) else
                stringResource(id = R.string.refunds_refund_approve_owed_text_plain)
        )
    }
}

/** Summary of accepting a dispute, with its chargeback fee. */
@Composable
private fun DisputeSummary(a: Approval.AcceptDispute) {
    val d = a.dispute
    A2Card {
        // The headline amount is the held amount of the dispute, not a requested refund amount.
        A2Kv(label = stringResource(id = R.string.refunds_refund_approve_accept_dispute), value = ltr(formatMinor(d.held.amountMinor)), divider = false)
        A2Kv(label = stringResource(id = R.string.refunds_refund_approve_goes_back_to), value = ltr(d.cardMask))
        A2Kv(label = stringResource(id = R.string.refunds_refund_approve_case), value = ltr(d.disputeId))
        A2Kv(label = stringResource(id = R.string.refunds_refund_approve_dispute_from), value = stringResource(id = R.string.refunds_refund_approve_dispute_from_value))
        // A fee of 0 or less shows the none wording instead of an amount. For example, 0 shows
        // none, while 250 shows 250 formatted through formatMinor.
        A2Kv(label = stringResource(id = R.string.refunds_refund_approve_chargeback_fee),
            value = if (d.fees.acceptedFeeMinor > 0L) ltr(formatMinor(d.fees.acceptedFeeMinor)) else stringResource(id = R.string.refunds_refund_approve_fee_none))
        CannotUndo()
    }
}

/**
 * Shared line saying the approval can't be undone, in the bad tone's content colour; both
 * summaries end their card with it.
 */
@Composable
private fun CannotUndo() {
    Text(
        text = stringResource(id = R.string.refunds_refund_approve_cannot_undo),
        style = MaterialTheme.typography.labelLarge,
        color = IxnevelTheme.colors.bad.content,
        modifier = Modifier.padding(top = 8.dp, bottom = 4.dp)
    )
}

/**
 * Heading, a hint chosen by approval kind, the passcode dots and the step-up status. The keys
 * themselves sit in the page footer, so this block only shows progress and feedback.
 */
@Composable
private fun Passcode(state: RefundApproveUi, approval: Approval, onEvent: (RefundApproveEvent) -> Unit) {
    Text(text = stringResource(id = R.string.refunds_refund_approve_heading), style = MaterialTheme.typography.headlineMedium)
    Text(
        text = stringResource(id = if (approval is Approval.Refund) R.string.refunds_refund_approve_text_refund else R.string.refunds_refund_approve_text_dispute),
        color = IxnevelTheme.colors.muted,
        style = MaterialTheme.typography.bodyMedium,
    )
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The dots switch to their wrong look only while the step-up phase is WRONG_PASSCODE.
        PasscodeDots(typed = state.entered, error = state.stepUp.phase == StepUpPhase.WRONG_PASSCODE)
        StepUpStatus(state = state.stepUp)
        // reconciling adds a centred, warning-coloured prompt under the status.
        if (state.reconciling) {
            Text(
                text = stringResource(id = R.string.refunds_refund_approve_again),
                color = IxnevelTheme.colors.warn.content,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/** The stop banner, the open or finished result of a send, and the load failure. */
@Composable
private fun Notices(state: RefundApproveUi, onEvent: (RefundApproveEvent) -> Unit) {
    // The stop banner takes its title and text from stopTitle and stopText and comes first, above
    // any send result.
    state.stop?.let { stop ->
        A2Banner(tone = IxnevelTheme.colors.bad, icon = IxnevelIcons.alert,
            title = stringResource(id = stopTitle(
            stop
        )), text = stringResource(id = stopText(
            stop
        )))
    }
    // While the bank is still answering or the result is unknown, the checking view shows; otherwise the result.
    val pending = state.pending
    // These are the same pending tests that lock the pad in the main screen. The checking view
    // takes precedence, so WriteResultNotice only ever gets a pending that is not InProgress,
    // Checking or Unknown.
    if (state.waitingForBank || pending is WriteResult.Unknown ||
        pending is WriteResult.Checking || pending == WriteResult.InProgress
    ) {
        // The busy flag and note come from state.checking and state.note; the view's action
        // sends CheckStatus.
        UnknownOutcome(
            OutcomeState(phase = Phase.CHECKING, busy = state.checking, note = state.note),
            { onEvent(RefundApproveEvent.CheckStatus) },
        )
    } else if (pending != null) {
        WriteResultNotice(pending)
    }
    // Confirmed that nothing was refunded after checking the status.
    if (state.checkedWithoutRefund) {
        A2Banner(
            tone = IxnevelTheme.colors.info,
            icon = IxnevelIcons.info,
            title = stringResource(id = R.string.refunds_refund_approve_checked_title),
            text = stringResource(id = R.string.refunds_refund_approve_checked_text),
        )

        // The back-to-payment button appears only together with this banner.
        A2Ghost(stringResource(id = R.string.refunds_refund_approve_back_to_payment), { onEvent(RefundApproveEvent.BackToPayment) })
    }
    // A2Failure is always called with state.failure; whether anything shows, and its Retry or
    // SignIn actions, are left to it.
    A2Failure(failure = state.failure, onRetry = { onEvent(RefundApproveEvent.Retry) }, onSignIn = { onEvent(
        RefundApproveEvent.SignIn) })
}

/**
 * Each of the five Stop values has its own title. The when has no else branch, so a new Stop needs
 * a branch here and in stopText.
 */
private fun stopTitle(s: Stop) = when (s) {
    Stop.Disputed -> R.string.refunds_refund_approve_stop_disputed_title
    Stop.WindowPassed -> R.string.refunds_refund_approve_stop_window_title
    Stop.OverRemaining -> R.string.refunds_refund_approve_stop_over_title
    Stop.Unconfirmed -> R.string.refunds_refund_approve_stop_unconfirmed_title
    Stop.Unavailable -> R.string.refunds_refund_approve_stop_unavailable_title
}

/** What went wrong, in words. */
private fun stopText(s: Stop) = when (s) {
    // Text resources pair one-to-one with the titles in stopTitle.
    Stop.Disputed -> R.string.refunds_refund_approve_stop_disputed_text
    Stop.WindowPassed -> R.string.refunds_refund_approve_stop_window_text
    Stop.OverRemaining -> R.string.refunds_refund_approve_stop_over_text
    Stop.Unconfirmed -> R.string.refunds_refund_approve_stop_unconfirmed_text
    Stop.Unavailable -> R.string.refunds_refund_approve_stop_unavailable_text
}

/** Label of the action button for a stop. */
private fun stopAction(s: Stop?) = when (s) {
    // Takes a nullable Stop. Only Disputed and WindowPassed have their own button label;
    // OverRemaining, Unconfirmed, Unavailable and null all fall back to the choose-amount label.
    Stop.Disputed -> R.string.refunds_refund_approve_stop_disputed_action
    Stop.WindowPassed -> R.string.refunds_refund_approve_stop_window_action
    else -> R.string.refunds_refund_approve_choose_amount
}
