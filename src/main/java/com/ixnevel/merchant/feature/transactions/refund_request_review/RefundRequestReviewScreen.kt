/*
 * Draws the refund request review page from a Loadable state and turns every button press into a
 * RefundRequestReviewEvent for the caller's onEvent to handle. A2LoadedPage is given the back,
 * retry and sign-in paths. Once a value is loaded, its actions read value.request to choose the
 * buttons from its status, and its body is the loaded review (with the coloured status pill).
 */
package com.ixnevel.merchant.feature.transactions.refund_request_review

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.RefundRequestsStatus
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2Ghost
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.A2Pill
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.feature.accept.accept2kit.A2Secondary
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.Tone
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Review of a customer's refund request. While the request is pending the
 * shop can approve it, void instead (when allowed) or decline it; once
 * resolved the page offers the notifications action.
 */
@Composable
fun RefundRequestReviewScreen(
    state: Loadable<ReviewView>,
    onEvent: (RefundRequestReviewEvent) -> Unit,
) {
    // Back, Retry and SignIn go through the same onEvent as the actions, so one handler owns
    // navigation, reloading and sign-in.
    A2LoadedPage(
        title = stringResource(R.string.transactions_refund_request_review_title),
        onBack = { onEvent(RefundRequestReviewEvent.Back) },
        state = state,
        onRetry = { onEvent(RefundRequestReviewEvent.Retry) },
        onSignIn = { onEvent(RefundRequestReviewEvent.SignIn) },
        actions = { value ->
            if (value.request.status == RefundRequestsStatus.Pending) {
                A2Primary(
                    stringResource(R.string.transactions_refund_request_review_approve),
                    onClick = { onEvent(RefundRequestReviewEvent.Approve) },
                    icon = IxnevelIcons.undo,
                )
                // voidAllowed is compared with true, so a null value hides the void button just as
                // false does.
                if (value.request.voidAllowed == true) {
                    A2Secondary(
                        stringResource(R.string.transactions_refund_request_review_void),
                        onClick = { onEvent(RefundRequestReviewEvent.VoidInstead) },
                        icon = A2Icons.close,
                    )
                }
                A2Ghost(
                    stringResource(R.string.transactions_refund_request_review_decline),
                    onClick = { onEvent(RefundRequestReviewEvent.Decline) },
                )
            } else {
                // Any non-Pending status, Unknown included, gets only the notifications button, so
                // no approve, void or decline is offered.
                A2Primary(
                    stringResource(R.string.transactions_refund_request_review_notifications),
                    onClick = { onEvent(RefundRequestReviewEvent.Notifications) },
                )
            }
        },
        content = RefundRequestReviewScreenSingletons.loadedContent,
    )
}

@Composable
internal fun StatusPill(status: RefundRequestsStatus) {
    val c = IxnevelTheme.colors
    when (status) {
        // Unknown shares the pending pill and warning colour, so an unrecognised status still
        // looks unresolved even though the actions above treat it as non-pending.
        RefundRequestsStatus.Pending, RefundRequestsStatus.Unknown ->
            A2Pill(stringResource(R.string.transactions_refund_request_review_pill_pending), c.warn)
        RefundRequestsStatus.Approved ->
            A2Pill(stringResource(R.string.transactions_refund_request_review_pill_approved), c.ok)
        RefundRequestsStatus.Declined ->
            A2Pill(stringResource(R.string.transactions_refund_request_review_pill_declined), c.bad)
        // Voided builds its Tone from the muted and soft colours rather than taking a ready-made
        // tone such as warn, ok or bad.
        RefundRequestsStatus.Voided ->
            A2Pill(stringResource(R.string.transactions_refund_request_review_pill_voided),
                Tone(c.muted, c.soft))
    }
}
