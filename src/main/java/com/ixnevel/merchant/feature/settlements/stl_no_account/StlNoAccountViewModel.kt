/*
 * Fetches balances and, only for an owner, the payout-accounts list at the same time, then
 * combines both results into one Loadable exposed through state. The state holds no data until
 * load runs, and each run replaces the whole StlNoAccountUi value. onEvent turns user actions into
 * navigation, a reload or a fresh sign-in.
 */
package com.ixnevel.merchant.feature.settlements.stl_no_account

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settlements.stl_home.stlFailed
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Settlements · No account — balances, plus the merchant's payout-accounts
 * list when the signed-in role is owner. Either role can go on to add an
 * account.
 */
class StlNoAccountViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(StlNoAccountUi())
    val state: StateFlow<StlNoAccountUi> = ui.asStateFlow()

    override fun load() {
        // Data already on screen stays visible during a refresh; only a first load, or one after a
        // failure, shows Loading.
        if (ui.value.data !is Loadable.Ready) ui.value = StlNoAccountUi(Loadable.Loading)
        viewModelScope.launch {
            val isOwner = graph.session.role == Role.OWNER
            // coroutineScope returns only after both requests finish. For a non-owner the accounts
            // request never starts, so acc is null.
            val (bal, acc) = coroutineScope {
                val balances = async {
                    graph.container.balances.getBalances()
                }
                val payoutAccounts = if (isOwner) async {
                    graph.container.payoutAccounts.listPayoutAccounts()
                } else null
                balances.await() to payoutAccounts?.await()
            }
            val data = when {
                // A balances failure is reported ahead of an accounts failure. A null acc is not
                // treated as an error and gives an empty accounts list.
                bal !is ApiResult.Ok -> stlFailed(bal, ScreenId.STL_NO_ACCOUNT)
                acc != null && acc !is ApiResult.Ok ->
                    stlFailed(acc, ScreenId.STL_NO_ACCOUNT)
                else -> Loadable.Ready(
                    StlNoAccountData(
                        balances = (bal as ApiResult.Ok).value,
                        accounts = (acc as? ApiResult.Ok)?.value?.items.orEmpty(),
                        owner = isOwner,
                    )
                )
            }
            ui.value = StlNoAccountUi(data)
        }
    }

    /**
     * Retry reruns load, so Ready data stays on screen while it fetches again.
     */
    fun onEvent(e: StlNoAccountEvent) = when (e) {
        StlNoAccountEvent.Add -> open(ScreenId.ACCT_INTRO)
        StlNoAccountEvent.Settlements -> open(ScreenId.STL_HOME)
        StlNoAccountEvent.Back -> open(ScreenId.HOME)
        StlNoAccountEvent.Retry -> load()
        StlNoAccountEvent.SignIn -> signInAgain()
    }
}
