/*
 * Renders the decline-refund-request screen from an immutable RefundRequestDeclineUi and reports
 * every user action as a RefundRequestDeclineEvent through onEvent, holding no state of its own.
 * The loaded request decides the layout: without it only a failure panel appears, and with it the
 * body shows the reason chips and any failure, while the bottom bar offers the decline action.
 * Selection, sending and failure change on screen only when the caller passes back new state.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_decline

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.feature.accept.accept2kit.A2Banner
import com.ixnevel.merchant.feature.accept.accept2kit.A2Failure
import com.ixnevel.merchant.feature.accept.accept2kit.A2Page
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.feature.refunds.refunds2kit.ChoiceChips
import com.ixnevel.merchant.feature.refunds.refunds2kit.declineReasonChoices
import com.ixnevel.merchant.feature.refunds.refunds2kit.declineReasonWords
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Decline Refund Request screen. Without a loaded request it shows a no-request failure;
 * otherwise it shows the reason picker and the decline action.
 */
@Suppress("FunctionName")
@Composable
fun RefundRequestDeclineScreen(state: RefundRequestDeclineUi, onEvent: (RefundRequestDeclineEvent) -> Unit) {
    A2Page(
        title = stringResource(R.string.transactions_refund_request_decline_title),
        onBack = { onEvent(RefundRequestDeclineEvent.Back) },
        bottomBar = {
            if (state.request != null) {
                // The button is always enabled; state.sending only switches on its loading
                // indicator.
                A2Primary(
                    text = stringResource(R.string.transactions_refund_request_decline_action),
                    onClick = { onEvent(RefundRequestDeclineEvent.Decline) },
                    busy = state.sending,
                    enabled = true,
                )
            }
        },
    ) {
        val request = state.request
        // With no request, both retry and back emit Back, so leaving the screen is the only way
        // out of this panel.
        if (request == null) {
            A2Failure(
                failure = ScreenState.Error(NO_REQUEST),
                onRetry = { onEvent(RefundRequestDeclineEvent.Back) },
                onSignIn = { onEvent(RefundRequestDeclineEvent.SignIn) },
            )
        } else {
            // The requester's name is formatted into the explanatory string.
            Text(
                text = stringResource(R.string.transactions_refund_request_decline_text, request.askedBy.name),
                color = IxnevelTheme.colors.muted,
                style = MaterialTheme.typography.bodyMedium,
            )

            Text(
                text = stringResource(R.string.transactions_refund_request_decline_reason),
                color = IxnevelTheme.colors.muted,
                style = MaterialTheme.typography.labelLarge,
            )
            // The highlighted chip is state.reason, which defaults to ItemNotReturned; tapping a
            // chip emits Reason(choice) and moves the highlight only once the caller supplies the
            // new state.
            ChoiceChips(
                choices = declineReasonChoices,
                selected = state.reason,
                label = { declineReasonWords(it) },
                onPick = { onEvent(RefundRequestDeclineEvent.Reason(it)) },
            )

            // NotPending shows a warning banner, using the failure's own text when it is non-null
            // and the default string otherwise; Shown hands its state to A2Failure, whose retry
            // emits Retry.
            when (val failure = state.failure) {
                null -> Unit
                is DeclineFailure.NotPending -> A2Banner(
                    tone = IxnevelTheme.colors.warn,
                    icon = IxnevelIcons.alert,
                    title = stringResource(R.string.transactions_refund_request_decline_not_pending_title),
                    text = failure.text ?: stringResource(R.string.transactions_refund_request_decline_not_pending_text),
                )
                is DeclineFailure.Shown -> A2Failure(
                    failure = failure.state,
                    onRetry = { onEvent(RefundRequestDeclineEvent.Retry) },
                    onSignIn = { onEvent(RefundRequestDeclineEvent.SignIn) },
                )
            }
        }
    }
}

/**
 * Message passed to ScreenState.Error for the no-request panel.
 */
private const val NO_REQUEST = "no-request"
