/*
 * Every action the account-holder screen sends to its view model, sealed so that handlers can
 * match them exhaustively.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_holder

import com.ixnevel.merchant.core.net.gen.PayoutAccountsCreateRequestAccountType

sealed interface AcctHolderEvent {
    /**
     * Carries the account type picked, using the generated request enum.
     */
    data class Type(val type: PayoutAccountsCreateRequestAccountType) : AcctHolderEvent
    data class Nickname(val text: String) : AcctHolderEvent
    data class Confirm(val on: Boolean) : AcctHolderEvent
    data object Verify : AcctHolderEvent
    data object Retry : AcctHolderEvent
    data object Back : AcctHolderEvent
    data object SignIn : AcctHolderEvent
    data object SecurityCheck : AcctHolderEvent
    data object EnterIban : AcctHolderEvent
}
