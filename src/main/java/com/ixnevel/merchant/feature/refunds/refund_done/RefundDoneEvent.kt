/*
 * Actions the refund-done screen can raise, each a data object with no payload; because the
 * interface is sealed, a when over them can be exhaustive.
 */
package com.ixnevel.merchant.feature.refunds.refund_done

sealed interface RefundDoneEvent {
    data object BackToTransaction : RefundDoneEvent

    data object Retry : RefundDoneEvent

    data object SignIn : RefundDoneEvent

    data object Back : RefundDoneEvent

    data object Share : RefundDoneEvent

    data object SeeFailed : RefundDoneEvent

    data object SeeUnconfirmed : RefundDoneEvent
}
