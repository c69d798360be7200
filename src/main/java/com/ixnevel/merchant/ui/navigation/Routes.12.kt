/*
 * Serializable navigation destinations: screens without arguments are data objects, and screens
 * about one payment link are data classes holding its id.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {

    @Serializable data object LinkCustomer

    @Serializable data object LinkCustomerPaid

    @Serializable data object LinkList

    @Serializable data object LinkNew

    /**
     * Each id-carrying route serializes its paymentLinkId field along with it.
     */
    @Serializable data class LinkCreated(val paymentLinkId: String)

    @Serializable data class LinkPaidTwice(val paymentLinkId: String)

    @Serializable data class LinkCancelled(val paymentLinkId: String)
}
