/*
 * Closed set of payload-free actions for the account-mismatch screen, each a singleton data
 * object.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_mismatch

sealed interface AcctMismatchEvent {

    data object UseDifferent : AcctMismatchEvent

    data object UploadLetter : AcctMismatchEvent

    data object Help : AcctMismatchEvent

    data object Retry : AcctMismatchEvent

    data object Back : AcctMismatchEvent

    data object SignIn : AcctMismatchEvent
}
