/*
 * Lists the user actions the balance-owed screen sends to its view model through onEvent.
 */
package com.ixnevel.merchant.feature.settlements.balance_owed

sealed interface BalanceOwedEvent {
    data object PayNow : BalanceOwedEvent
    data object CheckStatus : BalanceOwedEvent
    data object Retry : BalanceOwedEvent
    data object Back : BalanceOwedEvent
    data object SignIn : BalanceOwedEvent
}
