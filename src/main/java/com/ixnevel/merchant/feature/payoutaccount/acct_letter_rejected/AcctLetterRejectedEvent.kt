/*
 * Closed set of actions the rejected-letter screen reports; any `when` over it must cover all
 * four.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_letter_rejected

sealed interface AcctLetterRejectedEvent {
    data object UseDifferent : AcctLetterRejectedEvent
    data object Retry : AcctLetterRejectedEvent
    data object UploadNewer : AcctLetterRejectedEvent
    data object SignIn : AcctLetterRejectedEvent
}
