/*
 * Shows how a payment link ended, cancelled or expired, inside the Ap1Page scaffold, which gets
 * the loadable detail and passes the loaded value d to both the action slot and the body. The
 * screen keeps no state of its own, and every tap is sent through onEvent as a LinkCancelledEvent.
 * The buttons and the hero both read state.end, so they always show the same case.
 */
package com.ixnevel.merchant.feature.links.link_cancelled

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Ghost
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Hero
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Icons
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Page
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.feature.accept.pay_method.ap1DateTime
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage

@Composable
fun LinkCancelledScreen(state: LinkCancelledUi, onEvent: (LinkCancelledEvent) -> Unit) {
    Ap1Page(
        title = stringResource(R.string.links_link_cancelled_title),
        onBack = { onEvent(LinkCancelledEvent.Back) },
        loaded = state.loaded, onRetry = { onEvent(LinkCancelledEvent.Retry) },
        onSignIn = { onEvent(LinkCancelledEvent.SignIn) },
        footer = { d ->
            when (state.end) {
                // A cancelled link offers a new one. An expired link offers sending again for the
                // same amount, formatted from minor units and kept left-to-right.
                LinkEnd.Cancelled -> Ap1Primary(stringResource(R.string.links_link_cancelled_new), { onEvent(LinkCancelledEvent.CreateNew) })
                LinkEnd.Expired -> Ap1Primary(stringResource(R.string.links_link_cancelled_again, formatMinor(d.paymentLink.amountMinor).ltr()), { onEvent(LinkCancelledEvent.SendAgain) })
            }
            Ap1Ghost(stringResource(R.string.links_link_cancelled_home), { onEvent(LinkCancelledEvent.Home) })
        },
    ) { d ->
        val at = ap1DateTime(d.paymentLink.ended?.at, appLanguage())?.ltr() ?: ""
        // The end time is formatted in the app language and kept left-to-right. With no end record
        // or no formatted value, the body gets an empty string instead.
        when (state.end) {
            LinkEnd.Cancelled -> Ap1Hero(Ap1Tone.Neutral, Ap1Icons.ban,
                stringResource(R.string.links_link_cancelled_cancelled_title),
                stringResource(R.string.links_link_cancelled_cancelled_body, at))
            LinkEnd.Expired -> Ap1Hero(Ap1Tone.Neutral, IxnevelIcons.clock,
                stringResource(R.string.links_link_cancelled_expired_title),
                stringResource(R.string.links_link_cancelled_expired_body, at))
        }
    }
}
