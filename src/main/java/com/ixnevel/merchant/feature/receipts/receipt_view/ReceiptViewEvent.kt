/*
 * Defines the fixed set of user actions the receipt screen sends up, each as one data object
 * singleton.
 */
package com.ixnevel.merchant.feature.receipts.receipt_view

/** Events a [ReceiptViewScreen] emits back to the host. */
sealed interface ReceiptViewEvent {
    data object Share : ReceiptViewEvent
    data object Download : ReceiptViewEvent
    data object Retry : ReceiptViewEvent
    data object SignIn : ReceiptViewEvent
    data object Back : ReceiptViewEvent
}
