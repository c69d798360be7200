/*
 * Lists the user actions that RefundApproveScreen passes to the view model's onEvent. The
 * interface is sealed, so a when over it can cover every case without an else branch.
 */
package com.ixnevel.merchant.feature.refunds.refund_approve

sealed interface RefundApproveEvent {
    data object Retry : RefundApproveEvent

    data object CheckStatus : RefundApproveEvent

    data object ChangeAmount : RefundApproveEvent

    /**
     * Carries exactly one character per event.
     */
    data class Digit(val digit: Char) : RefundApproveEvent

    data object Delete : RefundApproveEvent

    data object Stopped : RefundApproveEvent

    data object SignIn : RefundApproveEvent

    data object BackToPayment : RefundApproveEvent

    data object Back : RefundApproveEvent

    data object Cancel : RefundApproveEvent
}
