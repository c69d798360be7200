/*
 * Actions the pay-timeout screen sends to the view model's onEvent; none carries data.
 */
package com.ixnevel.merchant.feature.result.pay_timeout

sealed interface PayTimeoutEvent {
    data object CheckStatus : PayTimeoutEvent
    data object RetryPayment : PayTimeoutEvent
    data object Retry : PayTimeoutEvent
    data object Home : PayTimeoutEvent
    data object SignIn : PayTimeoutEvent
}
