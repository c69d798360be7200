/*
 * Draws the paid-twice page body as a Compose lambda over a PaymentLinksDetail. It shows an info
 * hero with a fixed heading and text, then one card with the link amount. When an already-paid
 * attempt exists, the card also shows that attempt's formatted time. Both values are wrapped in
 * ltr.
 */
package com.ixnevel.merchant.feature.links.link_paid_twice

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.PaymentLinksAttemptCategory
import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail
import com.ixnevel.merchant.core.net.gen.PaymentLinksLinkDetail
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Card
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Hero
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Kv
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Tone
import com.ixnevel.merchant.feature.accept.pay_method.ap1DateTime
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage

/**
 * Page body for a link that was paid twice: an info hero, then a card with the amount and,
 * when known, the time the last repeat payment was blocked.
 */
internal val linkPaidTwiceBody : @Composable ColumnScope.(PaymentLinksDetail) -> Unit = { detail: PaymentLinksDetail ->
    val link: PaymentLinksLinkDetail = detail.paymentLink
    Ap1Hero(
        tone = Ap1Tone.Info,
        icon = IxnevelIcons.info,
        title = stringResource(R.string.links_link_paid_twice_heading),
        body = stringResource(R.string.links_link_paid_twice_body),
    )
    Ap1Card {
        // The amount row turns its divider off, while the blocked-at row below keeps Ap1Kv's
        // default.
        Ap1Kv(
            k = stringResource(R.string.links_link_paid_twice_amount),
            v = ltr(formatMinor(link.amountMinor)),
            divider = false,
        )
        // Picks the last LinkAlreadyPaid attempt in list order, so [other, LinkAlreadyPaid at t1,
        // LinkAlreadyPaid at t2] yields t2, formatted for the current app language. With no match
        // the value is null and the row is left out.
        val when_ = link.attempts
            .lastOrNull { it.category == PaymentLinksAttemptCategory.LinkAlreadyPaid }
            ?.let { ap1DateTime(it.at, appLanguage()) }
        if (when_ != null) {
            Ap1Kv(k = stringResource(R.string.links_link_paid_twice_blocked_at), v = ltr(when_))
        }
    }
}
