/*
 * Lists the user actions that the account-not-found screen sends to its view model's onEvent
 * handler.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_not_found

sealed interface AcctNotFoundEvent {
    data object Back : AcctNotFoundEvent
    data object SignIn : AcctNotFoundEvent
    data object Retry : AcctNotFoundEvent
    data object CheckNumber : AcctNotFoundEvent
    data object UseDifferent : AcctNotFoundEvent
}
