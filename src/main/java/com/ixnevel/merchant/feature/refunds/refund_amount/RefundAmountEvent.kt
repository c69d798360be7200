/*
 * Defines the closed set of intents the refund-amount screen sends to its view model. These cover
 * keypad edits, the full-amount choice, reason selection, continue, retry, sign-in, blocked and
 * back. Because the interface is sealed, a when over these intents can be exhaustive.
 */
package com.ixnevel.merchant.feature.refunds.refund_amount

import com.ixnevel.merchant.core.net.gen.RefundsReason

/** Amount-entry + reason-picker intents for the refund-amount screen. */
sealed interface RefundAmountEvent {
    /** Keypad digit. */
    data class Digit(val digit: Int) : RefundAmountEvent
    data object DoubleZero : RefundAmountEvent
    data object Delete : RefundAmountEvent
    data object Full : RefundAmountEvent
    data class Reason(val reason: RefundsReason) : RefundAmountEvent
    data object Continue : RefundAmountEvent
    data object Retry : RefundAmountEvent
    data object SignIn : RefundAmountEvent
    data object Blocked : RefundAmountEvent
    data object Back : RefundAmountEvent
}
