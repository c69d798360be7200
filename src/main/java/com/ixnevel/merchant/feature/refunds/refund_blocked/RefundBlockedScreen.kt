/*
 * Renders the blocked-refund page through Rv1Page, which is given the Loadable state and shows
 * loading, retry or sign-in as that state requires. Every user action is turned into a
 * RefundBlockedEvent rather than handled here.
 */
package com.ixnevel.merchant.feature.refunds.refund_blocked

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.ui.screen.Loadable

@Composable
fun RefundBlockedScreen(state: Loadable<RefundBlockedInfo>, onEvent: (RefundBlockedEvent) -> Unit) {
    // The top-bar back and the single primary button both send BackToTransaction, so either one
    // leaves the page the same way.
    Rv1Page(
        title = stringResource(R.string.refunds_refund_blocked_title),
        onBack = { onEvent(RefundBlockedEvent.BackToTransaction) },
        state = state,
        onRetry = { onEvent(RefundBlockedEvent.Retry) },
        onSignIn = { onEvent(RefundBlockedEvent.SignIn) },
        actions = { Rv1Primary(stringResource(R.string.refunds_refund_blocked_back), { onEvent(RefundBlockedEvent.BackToTransaction) }) },
        content = ComposableSingletonsRefundBlockedScreenKt.blockedPageContent,
    )
}
