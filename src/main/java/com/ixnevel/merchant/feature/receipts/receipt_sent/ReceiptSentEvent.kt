/*
 * Lists the user actions the Receipt Sent screen can send to its view model's onEvent, each a
 * stateless singleton object.
 */
package com.ixnevel.merchant.feature.receipts.receipt_sent

sealed interface ReceiptSentEvent {
    data object Retry : ReceiptSentEvent
    data object ResendOrChange : ReceiptSentEvent
    data object TryAnotherCard : ReceiptSentEvent
    data object BackToTransaction : ReceiptSentEvent
    data object AnotherPayment : ReceiptSentEvent
    data object Home : ReceiptSentEvent
    data object SignIn : ReceiptSentEvent
}
