/*
 * Holds the state of the screen for one payout account and loads that account into a state flow.
 * It also turns user events into navigation, sign-in, a reload, or a hand-off of the loaded
 * account through the shared drafts store before the letter screen opens.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_mismatch

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AcctMismatchViewModel(
    graph: AppGraph,
    private val payoutAccountId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(AcctMismatchUi())
    val state: StateFlow<AcctMismatchUi> = ui.asStateFlow()

    override fun load() {
        // The loading state is shown only when no account is ready yet. A retry after a success
        // keeps the old account on screen until the new result replaces it.
        if (ui.value.account !is Loadable.Ready<*>) ui.update { it.copy(account = Loadable.Loading) }
        viewModelScope.launch {
            ui.update {
                it.copy(account = graph.container.payoutAccounts.getAccount(payoutAccountId).toLoadable(ScreenId.ACCT_MISMATCH))
            }
        }
    }

    fun onEvent(e: AcctMismatchEvent) = when (e) {
        AcctMismatchEvent.Back -> open(ScreenId.ACCT_HOLDER)
        AcctMismatchEvent.Help -> open(ScreenId.SET_HELP)
        AcctMismatchEvent.SignIn -> signInAgain()
        AcctMismatchEvent.Retry -> load()
        AcctMismatchEvent.UseDifferent -> open(ScreenId.ACCT_IBAN)
        // The account goes into drafts only when it has loaded. Otherwise the letter screen still
        // opens, with nothing stored.
        AcctMismatchEvent.UploadLetter -> {
            (ui.value.account as? Loadable.Ready)?.value?.let { graph.drafts.put(it) }
            open(ScreenId.ACCT_LETTER)
        }
    }
}
