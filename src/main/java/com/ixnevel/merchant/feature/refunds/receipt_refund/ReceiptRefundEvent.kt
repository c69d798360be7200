/*
 * Defines the data-free actions the receipt refund screen sends into its ViewModel through
 * onEvent.
 */
package com.ixnevel.merchant.feature.refunds.receipt_refund

/** UI intents for the receipt refund slip. */
sealed interface ReceiptRefundEvent {
    data object Download : ReceiptRefundEvent
    data object Send : ReceiptRefundEvent
    data object SignIn : ReceiptRefundEvent
    data object Retry : ReceiptRefundEvent
    data object Back : ReceiptRefundEvent
}
