/*
 * Lists the inputs the AcctIban screen sends to the view model's onEvent; Text and Paste carry the
 * entered string.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_iban

sealed interface AcctIbanEvent {
    data class Text(val text: String) : AcctIbanEvent

    data class Paste(val text: String) : AcctIbanEvent

    data object Continue : AcctIbanEvent

    data object SignIn : AcctIbanEvent

    data object Retry : AcctIbanEvent

    data object Back : AcctIbanEvent
}
