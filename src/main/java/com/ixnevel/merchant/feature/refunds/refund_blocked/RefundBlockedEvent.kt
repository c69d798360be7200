/*
 * Events the blocked-refund page sends to its view model for handling.
 */
package com.ixnevel.merchant.feature.refunds.refund_blocked

sealed interface RefundBlockedEvent {
    data object BackToTransaction : RefundBlockedEvent
    data object Retry : RefundBlockedEvent
    data object SignIn : RefundBlockedEvent
}
