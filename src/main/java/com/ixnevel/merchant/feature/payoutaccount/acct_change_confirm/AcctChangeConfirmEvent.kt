/*
 * Lists every input the change-confirmation screen can send to its ViewModel; object events carry
 * no data, while Code and Passcode carry the text entered.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_change_confirm

/** User intents triaged by [AcctChangeConfirmViewModel.onEvent]. */
sealed interface AcctChangeConfirmEvent {
    data object Back : AcctChangeConfirmEvent
    data object Retry : AcctChangeConfirmEvent
    data object Accounts : AcctChangeConfirmEvent
    data object SignIn : AcctChangeConfirmEvent
    data object Continue : AcctChangeConfirmEvent

    data object Resend : AcctChangeConfirmEvent
    data class Code(val text: String) : AcctChangeConfirmEvent
    data class Passcode(val text: String) : AcctChangeConfirmEvent
    data object Cancel : AcctChangeConfirmEvent
}
