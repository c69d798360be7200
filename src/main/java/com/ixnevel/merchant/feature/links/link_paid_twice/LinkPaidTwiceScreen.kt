/*
 * Renders the paid-twice notice for a payment link as a stateless page: it shows the loaded link
 * state and forwards every user action as a LinkPaidTwiceEvent to onEvent, which the view model
 * handles.
 */
package com.ixnevel.merchant.feature.links.link_paid_twice

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Ghost
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary

@Composable
fun LinkPaidTwiceScreen(state: LinkPaidTwiceUi, onEvent: (LinkPaidTwiceEvent) -> Unit) {
    Ap1Page(
        title = stringResource(R.string.links_link_paid_twice_title),
        onBack = { onEvent(LinkPaidTwiceEvent.Back) },
        loaded = state.loaded,
        onRetry = { onEvent(LinkPaidTwiceEvent.Retry) },
        onSignIn = { onEvent(LinkPaidTwiceEvent.SignIn) },
        footer = { detail ->
            // Only offer the original payment when the link records one.
            if (detail.paymentLink.paidPaymentId != null) {
                // The view model also ignores ViewPayment when the id is missing, so this check
                // only hides the button and does not guard navigation.
                Ap1Primary(stringResource(R.string.links_link_paid_twice_view), { onEvent(LinkPaidTwiceEvent.ViewPayment) })
            }
            Ap1Ghost(stringResource(R.string.links_link_paid_twice_home), { onEvent(LinkPaidTwiceEvent.Home) })
        },
        content = linkPaidTwiceBody,
    )
}
