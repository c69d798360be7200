/*
 * Lists the user actions the account-letter screen sends to its ViewModel's onEvent handler.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_letter

import com.ixnevel.merchant.feature.kyc.file_picker.PickedFile

sealed interface AcctLetterEvent {
    data object ChooseAccount : AcctLetterEvent
    /**
     * The only case carrying data: the file the user picked.
     */
    data class Picked(val file: PickedFile) : AcctLetterEvent
    data object Submit : AcctLetterEvent
    data object Retry : AcctLetterEvent
    data object SignIn : AcctLetterEvent
    data object Back : AcctLetterEvent
}
