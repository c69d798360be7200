package com.ixnevel.merchant.feature.links.link_customer_paid

import com.ixnevel.merchant.ui.screen.Loadable

/** What the Link Customer Paid route needs to render. */
data class LinkCustomerPaidUi(val loaded: Loadable<PaidPage> = Loadable.Loading)
