/*
 * Lists the actions that AcctFailedScreen passes to the view model's onEvent handler.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_failed

/**
 * Retry comes from the load and failure views, TryNow from the footer button.
 */
sealed interface AcctFailedEvent {
    data object Retry : AcctFailedEvent
    data object TryNow : AcctFailedEvent
    data object UploadLetter : AcctFailedEvent
    data object SignIn : AcctFailedEvent
    data object Back : AcctFailedEvent
}
