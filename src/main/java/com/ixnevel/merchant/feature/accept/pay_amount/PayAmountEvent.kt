/*
 * Actions the pay-amount screen sends to the view model's onEvent handler.
 */
package com.ixnevel.merchant.feature.accept.pay_amount

sealed interface PayAmountEvent {
    data class Digit(val digit: Int) : PayAmountEvent
    data object DoubleZero : PayAmountEvent
    data object Delete : PayAmountEvent
    /**
     * Amount in minor units, matching the context's limits.
     */
    data class Quick(val amountMinor: Long) : PayAmountEvent
    data object Continue : PayAmountEvent
    data object Back : PayAmountEvent
    data object SignIn : PayAmountEvent
    data object Details : PayAmountEvent
    data object OverLimit : PayAmountEvent
    data object Retry : PayAmountEvent
}
