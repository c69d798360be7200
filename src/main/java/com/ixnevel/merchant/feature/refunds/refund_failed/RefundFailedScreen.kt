/*
 * Maps a refund's status and failure reason to an Ended outcome, and renders a titled page whose
 * two buttons and back, retry and sign-in hooks each only emit a RefundFailedEvent to onEvent. The
 * page's body is refundFailedBody: the hero for how the refund ended, its details and a hint.
 */
package com.ixnevel.merchant.feature.refunds.refund_failed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.RefundsFailureReason
import com.ixnevel.merchant.core.net.gen.RefundsRefund
import com.ixnevel.merchant.core.net.gen.RefundsStatus
import com.ixnevel.merchant.feature.accept.accept2kit.A2Ghost
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.ui.screen.Loadable

// Screen shown when a refund failed: offers a way back to the payment and a complaint.

/** How a refund ended: returned (also when the card was closed), failed before sending, or neither. */
internal fun RefundsRefund.ended(): Ended = when {
    // This branch must stay first: a refund with status Failed and reason ReturnedCardClosed
    // yields Returned, not NotSent.
    status == RefundsStatus.Returned || failureReason == RefundsFailureReason.ReturnedCardClosed -> Ended.Returned
    // Reached only when neither return condition held.
    status == RefundsStatus.Failed -> Ended.NotSent
    else -> Ended.NotFailed
}

@Composable
fun RefundFailedScreen(
    state: Loadable<FailedView>,
    onEvent: (RefundFailedEvent) -> Unit,
) {
    // No navigation happens here; the view model decides what each emitted event does.
    A2LoadedPage(
        title = stringResource(R.string.refunds_refund_failed_title),
        onBack = { onEvent(RefundFailedEvent.Back) },
        state = state,
        onRetry = { onEvent(RefundFailedEvent.Retry) },
        onSignIn = { onEvent(RefundFailedEvent.SignIn) },
        actions = {
            A2Primary(
                text = stringResource(R.string.refunds_refund_failed_back_to_payment),
                onClick = { onEvent(RefundFailedEvent.BackToPayment) },
            )
            A2Ghost(
                text = stringResource(R.string.refunds_refund_failed_complaint),
                onClick = { onEvent(RefundFailedEvent.Complaint) },
            )
        },
        content = refundFailedBody,
    )
}
