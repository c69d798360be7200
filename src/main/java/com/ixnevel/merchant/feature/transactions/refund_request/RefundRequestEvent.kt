/*
 * Closed set of user actions that RefundRequestScreen sends to the view model's onEvent; being
 * sealed lets a when over them be exhaustive without an else branch.
 */
package com.ixnevel.merchant.feature.transactions.refund_request

import com.ixnevel.merchant.core.net.gen.RefundsReason

sealed interface RefundRequestEvent {
    /**
     * The digit value is not range-checked by this type.
     */
    data class Digit(val digit: Int) : RefundRequestEvent
    data object DoubleZero : RefundRequestEvent
    data object Delete : RefundRequestEvent
    data class Reason(val reason: RefundsReason) : RefundRequestEvent
    data class Note(val text: String) : RefundRequestEvent
    data object Full : RefundRequestEvent
    data object Send : RefundRequestEvent
    data object SignIn : RefundRequestEvent
    data object Retry : RefundRequestEvent
    data object Back : RefundRequestEvent
}
