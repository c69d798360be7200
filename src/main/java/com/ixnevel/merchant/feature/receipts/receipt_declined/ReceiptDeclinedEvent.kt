/*
 * The user actions that the declined-receipt screen reports to its view model's onEvent handler.
 */
package com.ixnevel.merchant.feature.receipts.receipt_declined

sealed interface ReceiptDeclinedEvent {
    data object Retry : ReceiptDeclinedEvent
    data object Send : ReceiptDeclinedEvent
    data object Download : ReceiptDeclinedEvent
    data object Back : ReceiptDeclinedEvent
    data object SignIn : ReceiptDeclinedEvent
}
