/*
 * Holds the link-ended screen state as a loadable link detail and works out from it which ending
 * to show.
 */
package com.ixnevel.merchant.feature.links.link_cancelled

import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail
import com.ixnevel.merchant.core.net.gen.PaymentLinksEndedKind
import com.ixnevel.merchant.core.net.gen.PaymentLinksStatus
import com.ixnevel.merchant.ui.screen.Loadable

data class LinkCancelledUi(val loaded: Loadable<PaymentLinksDetail> = Loadable.Loading) {
    // Expired when either the end record or the link status says so; anything else counts as cancelled.
    val end: LinkEnd get() {
        val l = (loaded as? Loadable.Ready<PaymentLinksDetail>)?.value?.paymentLink
        // While the detail is not Ready, l is null, so end falls back to Cancelled.
        return if (l?.ended?.kind == PaymentLinksEndedKind.Expired || l?.status == PaymentLinksStatus.Expired) LinkEnd.Expired else LinkEnd.Cancelled
    }
}
