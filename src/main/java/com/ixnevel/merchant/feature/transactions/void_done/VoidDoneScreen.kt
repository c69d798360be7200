/*
 * Renders the result page of a void from a VoidDoneUi state and sends every user action back as a
 * VoidDoneEvent through onEvent. SuccessPage receives the load result and the retry, sign-in and
 * home callbacks, and passes a view to both the actions slot and the content lambda. Both branch
 * on view.void.standing, so the buttons always match the hero shown above them. state.checking and
 * state.stillUnknown are read only in the Checking branches, while state.failure is rendered under
 * every standing.
 */
package com.ixnevel.merchant.feature.transactions.void_done

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.VoidsFailureReason
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Banner
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Failure
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Ghost
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.team.successkit.DoneCard
import com.ixnevel.merchant.feature.team.successkit.DoneRow
import com.ixnevel.merchant.feature.team.successkit.SuccessPage
import com.ixnevel.merchant.feature.transactions.txn_list.methodLabel
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr

/**
 * The outcome page for a voided payment. It shows one of three standings of the void:
 *
 *  - [VoidStanding.Done] — cancelled.
 *  - [VoidStanding.Checking] — *still being checked*, not failed. Offers a single manual
 *    **Check now**, plus a banner if that check came back without an answer.
 *  - [VoidStanding.NotDone] — it did not go through, with the reason.
 */
@Composable
fun VoidDoneScreen(state: VoidDoneUi, onEvent: (VoidDoneEvent) -> Unit) {
    SuccessPage(
        state = state.loaded,
        onRetry = { onEvent(VoidDoneEvent.Retry) },
        onSignIn = { onEvent(VoidDoneEvent.SignIn) },
        onHome = { onEvent(VoidDoneEvent.Home) },
        action = { view ->
            val open: () -> Unit = { onEvent(VoidDoneEvent.Transactions) }
            when (view.void.standing) {
                // A finished void gets a single primary button, which returns to the transactions
                // list through the shared open callback.
                VoidStanding.Done -> Rv1Primary(stringResource(R.string.transactions_void_done_back), open)

                // "Check now" leads the Checking page. While a check is in flight it reads
                // "Checking…" and is disabled.
                VoidStanding.Checking -> {
                    // The label follows state.checking: true gives the "checking now" text with
                    // enabled false, so no second Check can be sent until the flag clears; false
                    // gives the plain "check" text.
                    Rv1Primary(
                        stringResource(
                            if (state.checking) R.string.transactions_void_done_checking_now
                            else R.string.transactions_void_done_check,
                        ),
                        { onEvent(VoidDoneEvent.Check) },
                        enabled = !state.checking,
                    )
                    // Going back is the secondary action here, so the manual check stays the main
                    // choice.
                    Rv1Ghost(stringResource(R.string.transactions_void_done_back), open)
                }

                VoidStanding.NotDone -> {
                    // After a failed void the main action opens the payment rather than retrying
                    // the void, and going back becomes secondary.
                    Rv1Primary(
                        stringResource(R.string.transactions_void_done_view_payment),
                        { onEvent(VoidDoneEvent.ViewPayment) },
                    )
                    Rv1Ghost(stringResource(R.string.transactions_void_done_back), open)
                }
            }
        },
    ) { view ->
        val v = view.void
        // The amount is formatted once from minor units, wrapped with ltr, and reused in the hero
        // body and every card row below.
        val amount = formatMinor(v.amountMinor).ltr()
        // What was undone: the payment's masked source, else its method's label.
        val how = view.payment?.let { p -> p.sourceMasked?.ltr() ?: methodLabel(p.method) }

        when (v.standing) {
            VoidStanding.Done -> {
                Rv1Hero(
                    tone = Rv1Tone.Ok,
                    icon = IxnevelIcons.check,
                    title = stringResource(R.string.transactions_void_done_title),
                    body = if (how != null) {
                        // how is null whenever view.payment is null; in that case the plain
                        // string, which takes only the amount, is used.
                        stringResource(R.string.transactions_void_done_body, amount, how)
                    } else {
                        stringResource(R.string.transactions_void_done_body_plain, amount)
                    },
                )
                // The fee row always shows the fixed "none" text and reads no fee value from the
                // state.
                DoneCard(
                    listOf(
                        DoneRow(stringResource(R.string.transactions_void_done_amount), amount),
                        DoneRow(
                            stringResource(R.string.transactions_void_done_fee),
                            stringResource(R.string.transactions_void_done_fee_none),
                        ),
                    ),
                )
            }

            // Still being checked — never shown as an error.
            VoidStanding.Checking -> {
                // The Warn tone and clock icon keep this standing apart from the Bad tone used for
                // NotDone.
                Rv1Hero(
                    tone = Rv1Tone.Warn,
                    icon = IxnevelIcons.clock,
                    title = stringResource(R.string.transactions_void_done_checking_title),
                    body = stringResource(R.string.transactions_void_done_checking_body, amount),
                )
                // Only the amount row is shown here; the fee row appears on the Done page alone.
                DoneCard(listOf(DoneRow(stringResource(R.string.transactions_void_done_amount), amount)))
                // A manual "check again" came back without an answer. A banner, not an error state.
                if (state.stillUnknown) {
                    // The banner is drawn below the card, and only while stillUnknown is set.
                    Rv1Banner(
                        tone = Rv1Tone.Info,
                        icon = IxnevelIcons.info,
                        title = stringResource(R.string.transactions_void_done_still_title),
                        body = stringResource(R.string.transactions_void_done_still_body),
                    )
                }
            }

            VoidStanding.NotDone -> {
                // The when is used as an expression and must stay exhaustive, so any new failure
                // reason needs its own branch here.
                val reason = when (v.failureReason) {
                    VoidsFailureReason.CutoffPassed -> R.string.transactions_void_done_failed_cutoff
                    VoidsFailureReason.Rejected -> R.string.transactions_void_done_failed_rejected
                    VoidsFailureReason.NotSent -> R.string.transactions_void_done_failed_not_sent
                    // A missing reason and Unknown share the generic message, so the hero always
                    // has a body.
                    VoidsFailureReason.Unknown, null -> R.string.transactions_void_done_failed_other
                }
                Rv1Hero(
                    tone = Rv1Tone.Bad,
                    icon = IxnevelIcons.alert,
                    title = stringResource(R.string.transactions_void_done_failed_title),
                    body = stringResource(reason),
                )
                DoneCard(listOf(DoneRow(stringResource(R.string.transactions_void_done_amount), amount)))
            }
        }

        // Shown under every standing; its retry sends Check rather than Retry, so it repeats the
        // status check instead of reloading the page.
        Rv1Failure(
            failure = state.failure,
            onRetry = { onEvent(VoidDoneEvent.Check) },
            onSignIn = { onEvent(VoidDoneEvent.SignIn) },
        )
    }
}
