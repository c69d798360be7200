/*
 * Actions the failed-payment screen can send to its view model.
 */
package com.ixnevel.merchant.feature.result.pay_failed

sealed interface PayFailedEvent {
    data object RetryPayment : PayFailedEvent
    data object CheckStatus : PayFailedEvent
    data object Retry : PayFailedEvent
    data object Home : PayFailedEvent
    data object SignIn : PayFailedEvent
}
