/*
 * Backs the payout-accounts list screen with one StateFlow of StlAccountsUi that holds the list,
 * the change being cancelled, the ids already cancelled and any failure. load() fetches the list
 * into that state. onEvent routes each tap to navigation, to draft setup, or to cancel(). After a
 * successful cancel, cancel() calls load() again. The two events that open the change-confirm
 * screen reset the shared drafts first, so that screen sees only the draft that fits how it was
 * reached.
 */
package com.ixnevel.merchant.feature.settlements.stl_accounts

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutAccountsAccountSummary
import com.ixnevel.merchant.core.net.gen.PayoutAccountsCancelRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsMakePrimaryRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStartChangeRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStatus
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.WriteKey
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.failureOf
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.toScreen
import com.ixnevel.merchant.feature.settlements.stl_account_detail.StlAccountDetailViewModel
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
 * The merchant's on-file payout accounts. Opening an account resumes its
 * change flow or shows its detail; following a pending change opens the
 * change-confirm screen with its id; cancelling a pending change runs a
 * guarded action, then refreshes the list. Adding an account seeds the
 * start-change draft and resumes at confirm.
 */
class StlAccountsViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * denied is set here from refuses(), and no update in this class changes it, so load() returns
     * at once for the whole life of a denied model.
     */
    private val ui = MutableStateFlow(StlAccountsUi(denied = graph.refuses(ScreenId.STL_ACCOUNTS)))
    val state: StateFlow<StlAccountsUi> = ui.asStateFlow()

    /**
     * All cancels share one WriteKey, and the cancelling guard in cancel() lets only one request
     * use it at a time.
     */
    private val cancelKey = WriteKey()

    override fun load() {
        if (ui.value.denied) {
            return
        }
        // A Ready list stays on screen during a refresh, such as the one after a successful
        // cancel, instead of flashing back to Loading.
        if (ui.value.accounts !is Loadable.Ready) {
            ui.update { it.copy(accounts = Loadable.Loading) }
        }
        viewModelScope.launch {
            val accounts = graph.container.payoutAccounts.listPayoutAccounts().toLoadable(ScreenId.STL_ACCOUNTS)
            ui.update { it.copy(accounts = accounts) }
        }
    }

    fun onEvent(e: StlAccountsEvent) = when (e) {
        is StlAccountsEvent.Open -> openAccount(e.account)
        is StlAccountsEvent.FollowChange -> {
            // Both drafts are dropped so that the confirm screen works from changeId alone and not
            // from a draft left by an earlier flow.
            graph.drafts.clear<PayoutAccountsStartChangeRequest>()
            graph.drafts.clear<PayoutAccountsMakePrimaryRequest>()
            open(ScreenId.ACCT_CHANGE_CONFIRM, e.changeId)
        }
        is StlAccountsEvent.CancelChange -> cancel(e.changeId)
        StlAccountsEvent.Add -> {
            graph.drafts.clear<PayoutAccountsMakePrimaryRequest>()
            // Opens confirm with a fresh, empty start-change draft and the id "new", after
            // discarding any make-primary draft.
            graph.drafts.put(PayoutAccountsStartChangeRequest())
            open(ScreenId.ACCT_CHANGE_CONFIRM, "new")
        }
        // When a failure is shown, the first Retry only dismisses it; a Retry with no failure
        // showing reloads the list.
        StlAccountsEvent.Retry -> if (ui.value.failure != null) ui.update { it.copy(failure = null) } else load()
        StlAccountsEvent.Home -> open(ScreenId.STL_HOME)
        StlAccountsEvent.SignIn -> signInAgain()
    }

    private fun openAccount(account: PayoutAccountsAccountSummary) {
        // A Verified account that is primary, or that is not a backup, opens nothing.
        if (account.status != PayoutAccountsStatus.Verified) {
            // Still in the change flow → resume at the screen for its status.
            open(toScreen(account.status), account.payoutAccountId)
        } else if (account.isBackup && !account.isPrimary) {
            // Verified, non-primary backup — the only account with a detail screen.
            open(ScreenId.STL_ACCOUNT_DETAIL, account.payoutAccountId)
        }
    }

    private fun cancel(changeId: String) {
        // A second cancel while one is in flight is ignored, even when it is for a different
        // changeId.
        if (ui.value.cancelling != null) {
            return
        }
        val key = cancelKey.forIntent(changeId)
        // Clears any earlier failure so that the screen shows only the outcome of this attempt.
        ui.update { it.copy(cancelling = changeId, failure = null) }
        viewModelScope.launch {
            // Only Ok and Problem call cancelKey.done(); any other result records the failure and
            // leaves cancelKey as it is.
            when (val r = graph.container.payoutAccounts.cancelAccountChange(changeId, key, PayoutAccountsCancelRequest())) {
                is ApiResult.Ok -> {
                    cancelKey.done()
                    // changeId is added to cancelled before load() runs, so the state marks the
                    // change as cancelled before the refreshed list arrives.
                    ui.update { s -> s.copy(cancelling = null, cancelled = s.cancelled + changeId) }
                    load()
                }
                is ApiResult.Problem -> {
                    cancelKey.done()
                    ui.update { s ->
                        s.copy(cancelling = null, failure = failureOf(r, ScreenId.STL_ACCOUNTS))
                    }
                }
                else -> ui.update { s ->
                    s.copy(cancelling = null, failure = failureOf(r, ScreenId.STL_ACCOUNTS))
                }
            }
        }
    }

    /**
     * A null pendingChange yields null, and null == true is false, so an account without a pending
     * change is never cancellable.
     */
    companion object {
        /** True when [account] has a pending change whose state still allows cancelling. */
        fun cancellable(account: PayoutAccountsAccountSummary): Boolean =
            account.pendingChange?.let { StlAccountDetailViewModel.cancellable(it.state) } == true
    }
}
