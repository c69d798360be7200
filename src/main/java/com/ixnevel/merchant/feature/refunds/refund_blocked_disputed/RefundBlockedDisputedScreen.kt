/*
 * Draws the disputed-refund block page as a stateless composable. It takes a Loadable of
 * DisputedView and reports every tap as a RefundBlockedDisputedEvent through onEvent, leaving all
 * decisions to the view model.
 */
package com.ixnevel.merchant.feature.refunds.refund_blocked_disputed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.accept2kit.A2Ghost
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Back, retry and sign-in go to A2LoadedPage's own callbacks. The two sticky buttons, respond and
 * accept instead, are passed as actions and do not read the loaded value.
 */
@Composable
fun RefundBlockedDisputedScreen(
    state: Loadable<DisputedView>,
    onEvent: (RefundBlockedDisputedEvent) -> Unit,
) = A2LoadedPage(
    title = stringResource(R.string.refunds_refund_blocked_disputed_title),
    onBack = { onEvent(RefundBlockedDisputedEvent.Back) },
    state = state,
    onRetry = { onEvent(RefundBlockedDisputedEvent.Retry) },
    onSignIn = { onEvent(RefundBlockedDisputedEvent.SignIn) },
    actions = { d ->
        A2Primary(
            text = stringResource(R.string.refunds_refund_blocked_disputed_respond),
            onClick = { onEvent(RefundBlockedDisputedEvent.Respond) },
        )
        A2Ghost(
            text = stringResource(R.string.refunds_refund_blocked_disputed_accept),
            onClick = { onEvent(RefundBlockedDisputedEvent.AcceptInstead) },
        )
    },
    content = ComposableSingletonsRefundBlockedDisputedScreenKt.loadedContent,
)
