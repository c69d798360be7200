/*
 * Enumerates every input the account detail screen can send; being sealed, a when over it must
 * cover all eleven cases, two of which carry typed text.
 */
package com.ixnevel.merchant.feature.settlements.stl_account_detail

/** UI → VM. */
sealed interface StlAccountDetailEvent {
    /**
     * Carries the raw typed text; nothing is trimmed at this point.
     */
    data class Name(val text: String) : StlAccountDetailEvent
    data object SaveName : StlAccountDetailEvent
    data object MakePrimary : StlAccountDetailEvent
    data object SignIn : StlAccountDetailEvent
    data object AskRemove : StlAccountDetailEvent
    data object ConfirmRemove : StlAccountDetailEvent
    data class Passcode(val text: String) : StlAccountDetailEvent
    data object CancelChange : StlAccountDetailEvent
    data object KeepAccount : StlAccountDetailEvent
    data object Accounts : StlAccountDetailEvent
    data object Retry : StlAccountDetailEvent
}
