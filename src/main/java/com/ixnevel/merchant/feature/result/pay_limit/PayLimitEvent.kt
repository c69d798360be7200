/*
 * User actions on the pay-limit screen, passed to the view model's onEvent.
 */
package com.ixnevel.merchant.feature.result.pay_limit

sealed interface PayLimitEvent {
    data object Retry : PayLimitEvent
    data object SmallerAmount : PayLimitEvent
    data object SignIn : PayLimitEvent
    data object RequestHigher : PayLimitEvent
}
