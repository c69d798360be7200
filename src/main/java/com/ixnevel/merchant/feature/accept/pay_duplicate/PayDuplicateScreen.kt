/*
 * Renders the duplicate-payment warning purely from PayDuplicateUi and reports every user action
 * as a PayDuplicateEvent through onEvent, holding no state of its own. Ap1Page is given
 * state.loaded and hands the earlier payment, prev, to the content lambda. That lambda stacks a
 * warning hero, a facts card, whichever outcome view matches state.result, and finally the
 * failure block. Because the two action buttons exist only while result is null, an outstanding
 * or settled charge-again write leaves the outcome panel as the only way forward.
 */
package com.ixnevel.merchant.feature.accept.pay_duplicate

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.outcome.Phase
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Failure
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Ghost
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Hero
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Banner
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Card
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Icons
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Kv
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.feature.accept.pay_method.ap1Clock
import com.ixnevel.merchant.ui.components.UnknownOutcome
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.WriteResultNotice
import com.ixnevel.merchant.ui.components.ltr

/**
 * Soft duplicate block: warns that an earlier payment with the same card and amount exists.
 *
 * While nothing is pending, the ready surface offers only "Charge again anyway" and
 * "View the earlier payment". The in-flight / unknown states share the standard [UnknownOutcome]
 * panel, rendered in the content below the facts rather than in the [Ap1Page] error slot.
 */
@Composable
fun PayDuplicateScreen(state: PayDuplicateUi, onEvent: (PayDuplicateEvent) -> Unit) {
    // The title is an empty string, so the page carries no title text. Retry and SignIn here emit the
    // same events as the failure block at the end.
    Ap1Page(
        title = "",
        onBack = { onEvent(PayDuplicateEvent.Back) },
        loaded = state.loaded,
        onRetry = { onEvent(PayDuplicateEvent.Retry) },
        onSignIn = { onEvent(PayDuplicateEvent.SignIn) },
        footer = {
            if (state.result == null) {
                // Disabled while state.busy is true, so a second ChargeAgain cannot be sent during
                // a request that is still running.
                Ap1Primary(
                    text = stringResource(R.string.accept_pay_duplicate_again),
                    onClick = { onEvent(PayDuplicateEvent.ChargeAgain) },
                    enabled = !state.busy,
                )
                // This exit has no enabled flag, so it stays usable while busy.
                Ap1Ghost(
                    text = stringResource(R.string.accept_pay_duplicate_view),
                    onClick = { onEvent(PayDuplicateEvent.ViewEarlier) },
                )
            }
        },
    ) { prev ->
        val card = prev.cardMasked ?: stringResource(R.string.accept_pay_duplicate_a_card)
        // ap1Clock can yield null, and that choice picks which of the two body strings below is
        // used.
        val time = ap1Clock(prev.time)
        Ap1Hero(
            tone = Ap1Tone.Warn,
            icon = Ap1Icons.copy,
            title = stringResource(R.string.accept_pay_duplicate_heading),
            body =
                if (time != null) {
                    // The three-argument template fills in card, amount and time. prev.amountMinor
                    // is formatted by formatMinor before it is inserted.
                    stringResource(
                        R.string.accept_pay_duplicate_body,
                        card.ltr(),
                        formatMinor(prev.amountMinor).ltr(),
                        time.ltr(),
                    )
                } else {
                    // This fallback uses the template with no time, so the sentence never shows a
                    // missing clock value.
                    stringResource(
                        R.string.accept_pay_duplicate_body_no_time,
                        card.ltr(),
                        formatMinor(prev.amountMinor).ltr(),
                    )
                },
        )

        Ap1Card {
            // Shows the earlier payment's id with mono set to true.
            Ap1Kv(
                k = stringResource(R.string.accept_pay_duplicate_previous),
                v = prev.paymentId,
                mono = true,
                false,
            )
            // The status row is left out entirely when status is null.
            prev.status?.let {
                Ap1Kv(k = stringResource(R.string.accept_pay_duplicate_status), v = it)
            }
        }

        // Outcome panel — an in-flight / unknown override shows the shared wait panel; a resolved
        // verdict becomes an informational banner + one "view payment" exit.
        state.result?.let { pending ->
            when {
                // Unknown and Checking are matched by type and InProgress by equality. All three
                // map to Phase.CHECKING, with state.checking passed through to the shared panel.
                pending is WriteResult.Unknown ||
                    pending is WriteResult.Checking ||
                    pending == WriteResult.InProgress ->
                    UnknownOutcome(
                        OutcomeState(
                            Phase.CHECKING,
                            state.checking,
                        ),
                        { onEvent(PayDuplicateEvent.CheckStatus) },
                    )
                // Success and failure get the same informational banner and exit here; the banner
                // does not tell them apart.
                pending is WriteResult.Resolved || pending is WriteResult.ResolvedFailed -> {
                    Ap1Banner(
                        tone = Ap1Tone.Info,
                        icon = IxnevelIcons.info,
                        title = stringResource(R.string.accept_pay_duplicate_resolved_title),
                        body = stringResource(R.string.accept_pay_duplicate_resolved_body),
                    )
                    // ViewPayment is the only action offered after a resolved verdict.
                    Ap1Ghost(
                        text = stringResource(R.string.accept_pay_duplicate_resolved_action),
                        onClick = { onEvent(PayDuplicateEvent.ViewPayment) },
                    )
                }
                else -> {
                    // Any other verdict gets the shared plain notice.
                    WriteResultNotice(result = pending)
                }
            }
        }

        // Drawn last, below the outcome panel, using state.failure.
        Ap1Failure(state.failure, onRetry = { onEvent(PayDuplicateEvent.Retry) }, onSignIn = { onEvent(PayDuplicateEvent.SignIn) })
    }
}
