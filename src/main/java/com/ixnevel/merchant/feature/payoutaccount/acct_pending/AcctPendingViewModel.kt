/*
 * Holds the state of a screen that shows one payout account while it awaits review, along with the
 * stored bank-letter draft. load sets the account field to Loading and then to the converted fetch
 * result. onEvent routes user actions to a reload, a sign-in, the home screen, or a next screen
 * chosen from the account status. All reads and writes go through the single ui flow that the
 * screen observes.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_pending

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.PayoutAccountsBankLetterReceived
import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.toScreen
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
 * Pending-review screen for a submitted payout account. [load] fetches the
 * account; the bank-letter draft is only read here.
 *
 * [AcctPendingEvent.SeeDecision] opens the screen that the account's status
 * maps to ([toScreen]).
 */
class AcctPendingViewModel(
    graph: AppGraph,
    private val payoutAccountId: String,
) : ScreenViewModel(graph) {

    /**
     * The bank-letter value is read from drafts only when this view model is built, so later
     * changes to that draft do not reach this state.
     */
    private val ui = MutableStateFlow(
        AcctPendingUi(received = graph.drafts.get(PayoutAccountsBankLetterReceived::class)),
    )
    val state: StateFlow<AcctPendingUi> = ui.asStateFlow()

    override fun load() {
        // Keep already loaded data on screen while reloading.
        if (ui.value.account !is Loadable.Ready) {
            ui.update { it.copy(account = Loadable.Loading) }
        }
        viewModelScope.launch {
            ui.update {
                // The converted result replaces the account field, including Ready data kept
                // visible during a reload; ScreenId.ACCT_PENDING is passed along with it.
                it.copy(account = graph.container.payoutAccounts.getAccount(payoutAccountId).toLoadable(ScreenId.ACCT_PENDING))
            }
        }
    }

    fun onEvent(e: AcctPendingEvent) {
        when (e) {
            AcctPendingEvent.Retry -> load()
            AcctPendingEvent.SignIn -> signInAgain()
            // This does nothing unless the account is Ready. The target screen comes from toScreen
            // on the loaded status and receives the same payoutAccountId.
            AcctPendingEvent.SeeDecision -> (ui.value.account as? Loadable.Ready<PayoutAccountsDetail>)?.value?.let { open(toScreen(it.status), payoutAccountId) }
            AcctPendingEvent.Home -> restart(ScreenId.HOME)
        }
    }
}
