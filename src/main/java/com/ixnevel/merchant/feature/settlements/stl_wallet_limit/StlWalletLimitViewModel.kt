/*
 * Loads one payout and the merchant's payout accounts at the same time, works out whether that
 * payout was rerouted by or held back from a wallet receive limit, and publishes the result
 * through a single state flow. `load` fills the `board` field of that state, and `onEvent` maps
 * screen actions to navigation, a new bank-change draft, a reload or re-sign-in. A denied screen
 * never fetches anything.
 */
package com.ixnevel.merchant.feature.settlements.stl_wallet_limit

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.gate.RouteGate
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutAccountsKind
import com.ixnevel.merchant.core.net.gen.PayoutAccountsMakePrimaryRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStartChangeRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsStatus
import com.ixnevel.merchant.core.net.gen.PayoutsDetailReroutedReason
import com.ixnevel.merchant.core.net.gen.PayoutsStatus
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.time.Instant
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class StlWalletLimitViewModel(
    graph: AppGraph,
    private val payoutId: String,
) : ScreenViewModel(graph) {
    /**
     * `denied` is computed once, at construction, from the screen's access check and is never
     * recomputed, so `load` stays a no-op for the whole life of this view model.
     */
    private val ui = MutableStateFlow(StlWalletLimitUi(denied = graph.refuses(ScreenId.STL_WALLET_LIMIT)))
    val state: StateFlow<StlWalletLimitUi> = ui.asStateFlow()

    override fun load() {
        if (ui.value.denied) return
        // An already Ready board stays visible during a reload, so only the first load or a reload
        // after a failure shows Loading.
        if (ui.value.board !is Loadable.Ready) ui.update { it.copy(board = Loadable.Loading) }
        viewModelScope.launch {
            // `coroutineScope` starts both requests concurrently and waits for both; if either
            // throws, the other is cancelled and the exception escapes the launched coroutine.
            val board = coroutineScope {
                val p = async { graph.container.payouts.getPayout(payoutId) }
                val a = async { graph.container.payoutAccounts.listPayoutAccounts() }
                p.await() to a.await()
            }.let { (p, a) ->
                when {
                    // The payout result is checked first, so when both calls fail, the payout's
                    // error decides the failure state shown.
                    p !is ApiResult.Ok ->
                        Loadable.Failed(ScreenStates.of(p, ScreenId.STL_WALLET_LIMIT.wireframeId))
                    a !is ApiResult.Ok ->
                        Loadable.Failed(ScreenStates.of(a, ScreenId.STL_WALLET_LIMIT.wireframeId))
                    else -> {
                        val payout = p.value.payout
                        // Only accounts with kind `Iban` and status `Verified` count; an empty
                        // account list leaves this false, so any payout that was not rerouted
                        // becomes `Held`.
                        val hasVerifiedBank = a.value.items.any {
                            it.kind == PayoutAccountsKind.Iban && it.status == PayoutAccountsStatus.Verified
                        }
                        // A wallet-limit reroute wins; otherwise the payout counts as held while it is
                        // on hold or no verified bank account exists.
                        val outcome = when {
                            payout.rerouted?.reason == PayoutsDetailReroutedReason.WalletLimit ->
                                WalletOutcome.Rerouted
                            payout.status == PayoutsStatus.OnHold || !hasVerifiedBank -> WalletOutcome.Held
                            else -> WalletOutcome.Other
                        }
                        // The first wallet account that has a limit supplies it; with several,
                        // list order decides, and with none the limit is null.
                        val limit = a.value.items
                            .firstOrNull { it.kind == PayoutAccountsKind.Wallet && it.monthlyReceiveLimit != null }
                            ?.monthlyReceiveLimit
                        // The limit resets on the first day of the next month in the Karachi calendar.
                        val resetsOn = runCatching {
                            Instant.parse(payout.initiatedAt).atZone(KarachiTime.zone)
                                .toLocalDate().withDayOfMonth(1).plusMonths(1).toString()
                        }.getOrNull()
                        // The last flag records whether the session's role may open the
                        // change-confirm screen, so the board can offer or withhold the add-bank
                        // action.
                        Loadable.Ready(
                            WalletBoard(
                                payout,
                                outcome,
                                limit,
                                resetsOn,
                                RouteGate.allowed(
                                    ScreenId.ACCT_CHANGE_CONFIRM.wireframeId,
                                    graph.session.role,
                                ),
                            ),
                        )
                    }
                }
            }
            // The whole board is replaced with either Failed or Ready in one atomic update.
            ui.update { it.copy(board = board) }
        }
    }

    fun onEvent(e: StlWalletLimitEvent) = when (e) {
        StlWalletLimitEvent.SeePayout -> open(ScreenId.STL_DETAIL, payoutId)
        // Start a fresh bank change draft, dropping any pending make-primary request.
        StlWalletLimitEvent.AddBank -> {
            graph.drafts.clear(PayoutAccountsMakePrimaryRequest::class)
            graph.drafts.put(PayoutAccountsStartChangeRequest())
            open(ScreenId.ACCT_CHANGE_CONFIRM, "new")
        }
        StlWalletLimitEvent.Back -> open(ScreenId.STL_HOME)
        // Retry reruns `load`, which keeps a Ready board on screen while it refetches.
        StlWalletLimitEvent.Retry -> load()
        StlWalletLimitEvent.SignIn -> signInAgain()
    }
}
