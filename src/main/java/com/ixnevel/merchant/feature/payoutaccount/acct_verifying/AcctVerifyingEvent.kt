/*
 * Actions raised by the account-verifying screen, each a stateless singleton object.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_verifying

sealed interface AcctVerifyingEvent {
    data object SeeResult : AcctVerifyingEvent

    data object CheckAgain : AcctVerifyingEvent

    data object Retry : AcctVerifyingEvent

    data object SignIn : AcctVerifyingEvent
}
