/*
 * Holds the screen's only state, the payment link load, starting as Loading.
 */
package com.ixnevel.merchant.feature.links.link_paid_twice

import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail
import com.ixnevel.merchant.ui.screen.Loadable

data class LinkPaidTwiceUi(val loaded: Loadable<PaymentLinksDetail> = Loadable.Loading)
