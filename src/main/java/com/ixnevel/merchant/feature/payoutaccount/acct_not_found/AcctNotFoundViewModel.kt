/*
 * Fetches one payout account by its id into an observable state and turns the user's actions on
 * the screen into navigation. load() fills the account slot, and onEvent reads that slot to choose
 * a screen, so that choice depends on whether a load has finished.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_not_found

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.PayoutAccountsKind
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

class AcctNotFoundViewModel(graph: AppGraph, private val payoutAccountId: String) :
    ScreenViewModel(graph) {

    private val ui = MutableStateFlow(AcctNotFoundUi())
    val state: StateFlow<AcctNotFoundUi> = ui.asStateFlow()

    override fun load() {
        // Only a screen without a ready account shows Loading, so a retry over loaded data keeps
        // the old account visible until the new result arrives.
        if (ui.value.account !is Loadable.Ready) ui.update { it.copy(account = Loadable.Loading) }
        viewModelScope.launch {
            // The fetch result replaces the account slot after conversion for this screen, whether
            // it succeeded or failed.
            ui.update { it.copy(account = graph.container.payoutAccounts.getAccount(payoutAccountId).toLoadable(ScreenId.ACCT_NOT_FOUND)) }
        }
    }

    fun onEvent(e: AcctNotFoundEvent) =
        when (e) {
            is AcctNotFoundEvent.CheckNumber -> {
                // A missing, IBAN or unknown kind goes to the IBAN screen; any other kind is a wallet.
                val kind = (ui.value.account as? Loadable.Ready)?.value?.kind
                open(
                    when (kind) {
                        null,
                        PayoutAccountsKind.Iban,
                        PayoutAccountsKind.Unknown -> ScreenId.ACCT_IBAN

                        else -> ScreenId.ACCT_WALLET
                    }
                )
            }
            is AcctNotFoundEvent.UseDifferent -> open(ScreenId.ACCT_TYPE)
            // Back and UseDifferent both go back to choosing an account type.
            AcctNotFoundEvent.Back -> open(ScreenId.ACCT_TYPE)
            AcctNotFoundEvent.Retry -> load()
            AcctNotFoundEvent.SignIn -> signInAgain()
        }
}
