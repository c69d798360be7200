/*
 * What creating a payment came to, as the payment-method screen routes it: the created payment,
 * a refusal with the state to show, a limit or minimum the amount broke, settings that moved on,
 * or a write whose outcome is still open.
 */
package com.ixnevel.merchant.feature.accept.pay_method

import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState

/** Outcome of [Ap1PaymentMaker]'s create, status check or retry. */
sealed interface Ap1Created {
    data class Ready(val created: PaymentCreated) : Ap1Created
    data class Refused(val state: ScreenState) : Ap1Created
    data object OverLimit : Ap1Created
    data object BelowMinimum : Ap1Created
    data object ConfigChanged : Ap1Created
    /** Not settled yet; [write] is asked about again by a status check. */
    data class Pending(val write: WriteResult) : Ap1Created
}
