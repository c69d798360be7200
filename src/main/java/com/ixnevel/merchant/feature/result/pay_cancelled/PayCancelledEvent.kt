/*
 * Lists the user actions that the cancelled-payment screen passes to its view model's onEvent.
 */
package com.ixnevel.merchant.feature.result.pay_cancelled

sealed interface PayCancelledEvent {
    data object CheckStatus : PayCancelledEvent
    data object Retry : PayCancelledEvent
    data object ViewPayment : PayCancelledEvent
    data object SignIn : PayCancelledEvent
    data object StartAgain : PayCancelledEvent
    data object Home : PayCancelledEvent
}
