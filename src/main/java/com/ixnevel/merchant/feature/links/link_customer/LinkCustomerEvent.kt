/*
 * User actions the link customer screen sends to its view model.
 */
package com.ixnevel.merchant.feature.links.link_customer

sealed interface LinkCustomerEvent {
    data object Close : LinkCustomerEvent

    data object SignIn : LinkCustomerEvent

    data object Retry : LinkCustomerEvent

    /** The preview's pay button: shows the page the customer sees once paid. */
    data object Pay : LinkCustomerEvent
}
