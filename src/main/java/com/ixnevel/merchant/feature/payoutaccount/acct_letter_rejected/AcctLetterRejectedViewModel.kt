/*
 * Holds the page state and handles its events, sending the user to other screens through open and
 * signInAgain. load swaps in the result of the account fetch, and onEvent reads that same state
 * when the user taps upload-newer.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_letter_rejected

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

/**
 * Letter rejected. Loads the [payoutAccountId]; "Upload newer" stashes the loaded account in the drafts
 * and re-opens the letter screen; "Use a different account" returns to the type screen.
 */
class AcctLetterRejectedViewModel(
    graph: AppGraph,
    private val payoutAccountId: String,
) : ScreenViewModel(graph) {

    /**
     * This is the only writable copy of the state, and state exposes it read-only.
     */
    private val ui = MutableStateFlow(AcctLetterRejectedUi())
    val state: StateFlow<AcctLetterRejectedUi> = ui.asStateFlow()

    override fun load() {
        // An account that is already Ready stays visible while it is fetched again; any other
        // state falls back to Loading first.
        if (ui.value.account !is Loadable.Ready) ui.update { it.copy(account = Loadable.Loading) }
        viewModelScope.launch {
            ui.update { it.copy(account = graph.container.payoutAccounts.getAccount(payoutAccountId).toLoadable(ScreenId.ACCT_LETTER_REJECTED)) }
        }
    }

    fun onEvent(e: AcctLetterRejectedEvent) = when (e) {
        AcctLetterRejectedEvent.UploadNewer -> {
            (ui.value.account as? Loadable.Ready)?.value?.let { graph.drafts.put(it) }
            open(ScreenId.ACCT_LETTER)
        }
        AcctLetterRejectedEvent.UseDifferent -> open(ScreenId.ACCT_TYPE)
        AcctLetterRejectedEvent.Retry -> load()
        AcctLetterRejectedEvent.SignIn -> signInAgain()
    }
}
