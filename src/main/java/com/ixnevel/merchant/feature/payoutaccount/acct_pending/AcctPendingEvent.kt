/*
 * Closed set of user actions the pending-account screen sends to its view model.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_pending

sealed interface AcctPendingEvent {
    data object SeeDecision : AcctPendingEvent

    data object Home : AcctPendingEvent

    data object Retry : AcctPendingEvent

    data object SignIn : AcctPendingEvent
}
