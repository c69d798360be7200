/*
 * Actions the verified screen sends to the view model's onEvent.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_verified

sealed interface AcctVerifiedEvent {
    data object Retry : AcctVerifiedEvent
    data object Done : AcctVerifiedEvent
    data object SignIn : AcctVerifiedEvent
}
