/*
 * The actions the payment-details screen sends to the view model's onEvent: the three fields'
 * typed text, and the Save, Skip and Back presses.
 */
package com.ixnevel.merchant.feature.accept.pay_details

/** One user action on the payment-details screen. */
sealed interface PayDetailsEvent {
    data class Description(val text: String) : PayDetailsEvent
    data class OrderRef(val text: String) : PayDetailsEvent
    data class CustomerRef(val text: String) : PayDetailsEvent
    data object Save : PayDetailsEvent
    data object Skip : PayDetailsEvent
    data object Back : PayDetailsEvent
}
