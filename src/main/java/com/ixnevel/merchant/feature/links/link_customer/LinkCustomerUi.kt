/*
 * Screen state wrapping the page in Loadable, which defaults to Loading before any page arrives.
 */
package com.ixnevel.merchant.feature.links.link_customer

import com.ixnevel.merchant.ui.screen.Loadable

data class LinkCustomerUi(
    val loaded: Loadable<CustomerPage> = Loadable.Loading,
)
