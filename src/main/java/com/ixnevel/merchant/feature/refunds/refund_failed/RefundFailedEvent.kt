/*
 * Actions the refund-failed screen sends its view model, each a stateless singleton object.
 */
package com.ixnevel.merchant.feature.refunds.refund_failed

sealed interface RefundFailedEvent {
    data object Retry : RefundFailedEvent
    data object BackToPayment : RefundFailedEvent
    data object Complaint : RefundFailedEvent
    data object SignIn : RefundFailedEvent
    data object Back : RefundFailedEvent
}
