/*
 * Actions the customer-paid screen passes to its view model's onEvent.
 */
package com.ixnevel.merchant.feature.links.link_customer_paid

sealed interface LinkCustomerPaidEvent {
    data object BackToMerchant : LinkCustomerPaidEvent

    data object SignIn : LinkCustomerPaidEvent

    data object Retry : LinkCustomerPaidEvent
}
