/*
 * Models what the cancelled-payment screen can show as a closed set of states.
 */
package com.ixnevel.merchant.feature.result.pay_cancelled

import com.ixnevel.merchant.feature.result.result_kit.PaymentFacts

/**
 * View states of the cancelled-payment screen.
 */
sealed interface CancelView {
    data class AlreadyPaid(val paymentId: String) : CancelView
    data class Authorising(val paymentId: String) : CancelView
    /**
     * facts is nullable, so this state can be shown without payment details.
     */
    data class Cancelled(val facts: PaymentFacts?) : CancelView
    data class Checking(val paymentId: String) : CancelView
}
