/*
 * Shows where one refund request stands, given a loaded view that carries the request and the
 * instant its times are measured from. The screen hands that loadable state to A2LoadedPage, and
 * its content, sentPage, receives the view and draws Head, the details and Steps (or a notice when
 * there is no request). Head and Steps each switch on
 * the same request status, so the pill, headline and step rail always describe the same outcome.
 * owner gives both of them the same decider wording, and every user action leaves only through
 * onEvent.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_sent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.RefundRequestsDetailRefundRequest
import com.ixnevel.merchant.core.net.gen.RefundRequestsStatus
import com.ixnevel.merchant.feature.accept.accept2kit.A2Pill
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.feature.accept.accept2kit.A2Step
import com.ixnevel.merchant.feature.accept.accept2kit.A2StepRow
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.Moment
import com.ixnevel.merchant.feature.accept.accept2kit.momentOf
import com.ixnevel.merchant.feature.accept.accept2kit.momentText
import com.ixnevel.merchant.feature.refunds.refunds2kit.declineReasonWords
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import java.time.Instant

/*
 * The Transaction detail -> Refund request sent screen - the page the merchant sees for a refund request:
 * one Head that says where the request stands and a step rail with the relative times.
 * It has exactly one action - Back to payment.
 */

/**
 * The screen: composes the loaded page's frame with the Back-to-payment action; [onEvent] carries the back arrow,
 * the retry, the sign-in and the one action.
 */
@Composable
fun RefundRequestSentScreen(
    state: Loadable<SentView>,
    onEvent: (RefundRequestSentEvent) -> Unit,
) {
    // Each callback is wrapped in remember(onEvent), so the lambda keeps its identity across
    // recompositions while onEvent stays the same. Building a fresh lambda each time could make
    // the children recompose for no reason.
    A2LoadedPage(
        title = stringResource(R.string.transactions_refund_request_sent_title),
        onBack = remember(onEvent) { { onEvent(RefundRequestSentEvent.Back) } },
        state = state,
        onRetry = remember(onEvent) { { onEvent(RefundRequestSentEvent.Retry) } },
        onSignIn = remember(onEvent) { { onEvent(RefundRequestSentEvent.SignIn) } },
        actions = {
            A2Primary(
                stringResource(R.string.transactions_refund_request_sent_back_to_payment),
                onClick = remember(onEvent) { { onEvent(RefundRequestSentEvent.BackToPayment) } },
            )
        },
        content = ComposableSingletonsRefundRequestSentScreen.sentPage,
    )
}

/**
 * Who answers the request - the decider's name when there is one, otherwise the generic "the owner".
 *
 * @param request the request among the transaction's refund requests.
 */
@Composable
private fun owner(request: RefundRequestsDetailRefundRequest): String =
    request.decidedBy?.name ?: stringResource(R.string.transactions_refund_request_sent_the_owner)

/**
 * The Head - the pill, the headline title and the muted line of text that say where the request stands.
 *
 * @param request the refund request being shown - its status, approved amount and decider drive the wording.
 */
@Composable
internal fun Head(request: RefundRequestsDetailRefundRequest) {
    val colors = IxnevelTheme.colors
    val decider = owner(request)
    // Destructures four values: the tone, the pill's string id, and the resolved title and body.
    // Title and body are resolved here because several of them need the decider argument. Pending
    // and Unknown share the same wording, so a status the app does not recognise reads as still
    // waiting.
    val (tone, pill, title, body) = when (request.status) {
        RefundRequestsStatus.Pending, RefundRequestsStatus.Unknown -> Quad(
            colors.warn,
            R.string.transactions_refund_request_sent_pill_pending,
            stringResource(R.string.transactions_refund_request_sent_pending_title),
            stringResource(R.string.transactions_refund_request_sent_pending_text),
        )

        // If approvedAmountMinor is null, the requested amount is shown instead. For example, with
        // amountMinor 5000 and no approved amount, the body formats 5000 minor units.
        RefundRequestsStatus.Approved -> Quad(
            colors.ok,
            R.string.transactions_refund_request_sent_pill_approved,
            stringResource(R.string.transactions_refund_request_sent_approved_title, decider),
            stringResource(
                R.string.transactions_refund_request_sent_approved_text,
                ltr(
                    formatMinor(
                        request.approvedAmountMinor
                            ?: request.amountMinor
                    )
                ),
            ),
        )

        RefundRequestsStatus.Declined -> Quad(
            colors.bad,
            R.string.transactions_refund_request_sent_pill_declined,
            stringResource(R.string.transactions_refund_request_sent_declined_title, decider),
            stringResource(R.string.transactions_refund_request_sent_declined_text),
        )

        // Voided builds its Tone from the muted and soft colors, where the other branches use the
        // ready-made warn, ok and bad.
        RefundRequestsStatus.Voided -> Quad(
            Tone(colors.muted, colors.soft),
            R.string.transactions_refund_request_sent_pill_voided,
            stringResource(R.string.transactions_refund_request_sent_voided_title, decider),
            stringResource(R.string.transactions_refund_request_sent_voided_text),
        )
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The pill is kept as an id until this point and resolved only here.
        A2Pill(stringResource(pill), tone)
        Text(title, style = MaterialTheme.typography.headlineMedium)
        Text(
            body,
            color = colors.muted,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * The step rows - the ask, then the answer and what follows it, or the wait for it.
 *
 * @param request the refund request - its timestamps and status give the step rows their content.
 * @param now the instant the step times are told relative to.
 */
@Composable
internal fun Steps(request: RefundRequestsDetailRefundRequest, now: Instant) {
    // The language is read once, so every at() call formats its time in the same language.
    val language = appLanguage()

    /** A step time as a moment relative to [now] in the viewer's language. */
    fun at(iso: String): Moment = momentOf(now, iso, language)

    // The asked row is Done for every status. Its subtitle pairs the ask time with the requested
    // amount, never the approved one.
    A2StepRow(
        step = A2Step.Done,
        title = stringResource(R.string.transactions_refund_request_sent_step_asked),
        subtitle = stringResource(
            R.string.transactions_refund_request_sent_step_asked_sub,
            momentText(
                at(request.askedAt),
                today = R.string.transactions_refund_request_sent_at_today,
                tomorrow = R.string.transactions_refund_request_sent_at_tomorrow,
                yesterday = R.string.transactions_refund_request_sent_at_yesterday,
                other = R.string.transactions_refund_request_sent_at_other,
            ),
            ltr(formatMinor(request.amountMinor)),
        ),
    )
    // When decidedAt is null, when_ is null too, and the Approved row then shows no subtitle.
    val decidedMoment = request.decidedAt?.let { at(it) }
    val when_ = decidedMoment?.let {
        momentText(
            it,
            today = R.string.transactions_refund_request_sent_at_today,
            tomorrow = R.string.transactions_refund_request_sent_at_tomorrow,
            yesterday = R.string.transactions_refund_request_sent_at_yesterday,
            other = R.string.transactions_refund_request_sent_at_other,
        )
    }
    val decider = owner(request)
    when (request.status) {
        RefundRequestsStatus.Pending, RefundRequestsStatus.Unknown -> {
            A2StepRow(
                step = A2Step.Now,
                title = stringResource(R.string.transactions_refund_request_sent_step_waiting),
                subtitle = stringResource(R.string.transactions_refund_request_sent_step_waiting_sub),
            )
            A2StepRow(
                step = A2Step.Todo,
                title = stringResource(R.string.transactions_refund_request_sent_step_sent),
                subtitle = null,
            )
        }

        RefundRequestsStatus.Approved -> {
            A2StepRow(
                step = A2Step.Done,
                title = stringResource(R.string.transactions_refund_request_sent_step_approved, decider),
                subtitle = when_,
            )
            A2StepRow(
                step = A2Step.Now,
                title = stringResource(R.string.transactions_refund_request_sent_step_card),
                subtitle = stringResource(R.string.transactions_refund_request_sent_step_card_sub),
            )
        }

        // If both declineReason and decidedAt are null, the subtitle is null and the row shows
        // only its title.
        RefundRequestsStatus.Declined -> A2StepRow(
            step = A2Step.Fail,
            title = stringResource(R.string.transactions_refund_request_sent_step_declined, decider),
            // The decline reason in words, or else when it was decided.
            subtitle = request.declineReason?.let { declineReasonWords(it) } ?: when_,
        )

        // A voided request is marked Done rather than Fail. Its subtitle is fixed text and does
        // not use decidedAt.
        RefundRequestsStatus.Voided -> A2StepRow(
            step = A2Step.Done,
            title = stringResource(R.string.transactions_refund_request_sent_step_voided, decider),
            subtitle = stringResource(R.string.transactions_refund_request_sent_step_voided_sub),
        )
    }
}
