/*
 * Drives a detail screen for one payout id through a single StlDetailUi state flow. load fills its
 * payout slot, while statement and check run their own busy-guarded coroutines that write a
 * statement, a status or a failure into the same state. onEvent routes screen events to these
 * actions or to navigation. Each action clears failure when it starts, so only the latest error is
 * shown. The lostCheck flag persists across checks, so an unknown write outcome is retried instead
 * of submitted again.
 */
package com.ixnevel.merchant.feature.settlements.stl_detail

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutsResolved
import com.ixnevel.merchant.core.net.gen.PayoutsResolvedPayoutStatus
import com.ixnevel.merchant.core.net.gen.PayoutsStatus
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settlements.stl_home.StlWrites
import com.ixnevel.merchant.feature.settlements.stl_home.stlFailed
import com.ixnevel.merchant.feature.settlements.stl_home.stlFailureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Settlement detail. Loads one payout, fetches its statement link on request and checks its
 * status through the money writer (`payouts.resolvePayout`).
 */
class StlDetailViewModel(
    graph: AppGraph,
    private val payoutId: String,
) : ScreenViewModel(graph) {

    /**
     * All changes go through update on this one flow, so coroutines that finish in any order each
     * copy from the latest value rather than overwriting one another's fields.
     */
    private val ui = MutableStateFlow(StlDetailUi())
    val state: StateFlow<StlDetailUi> = ui.asStateFlow()

    override fun load() {
        // Enter Loading only when there is no data yet; a reload from Ready keeps the shown payout.
        if (ui.value.payout !is Loadable.Ready) {
            ui.update { it.copy(payout = Loadable.Loading) }
        }
        viewModelScope.launch {
            val payout = graph.container.payouts.getPayout(payoutId)
            // Any non-Ok result becomes the screen-specific failure value from stlFailed. The
            // failure field is cleared on either branch because the result is carried in payout.
            val payoutLoadable = when (payout) {
                is ApiResult.Ok -> Loadable.Ready(payout.value.payout)
                else -> stlFailed(payout, ScreenId.STL_DETAIL)
            }
            ui.update {
                it.copy(
                    payout = payoutLoadable,
                    // Flagged unconfirmed only when the config explicitly says it is not confirmed.
                    taxSample = graph.config?.value("fees.withholdingTaxBps")?.confirmed == false,
                    failure = null,
                )
            }
        }
    }

    /**
     * The when is exhaustive over StlDetailEvent. Failed and WalletLimit pass payoutId, so those
     * screens open for the same payout.
     */
    fun onEvent(e: StlDetailEvent) = when (e) {
        StlDetailEvent.Home -> open(ScreenId.STL_HOME)
        StlDetailEvent.Transactions -> open(ScreenId.TXN_LIST)
        StlDetailEvent.Statement -> statement()
        StlDetailEvent.CheckStatus -> check()
        StlDetailEvent.Failed -> open(ScreenId.STL_FAILED, payoutId)
        StlDetailEvent.WalletLimit -> open(ScreenId.STL_WALLET_LIMIT, payoutId)
        StlDetailEvent.Retry -> load()
        StlDetailEvent.SignIn -> signInAgain()
    }

    private fun statement() {
        // Ignores repeat taps while a request is in flight. statementBusy is reset on both the
        // success and failure branches.
        if (ui.value.statementBusy) return
        ui.update { it.copy(statementBusy = true, failure = null) }
        viewModelScope.launch {
            val result = graph.container.payouts.getPayoutStatement(
                payoutId,
                graph.apiLanguage,
            )
            when (result) {
                is ApiResult.Ok -> ui.update {
                    it.copy(statement = result.value, statementBusy = false)
                }

                else -> ui.update {
                    it.copy(
                        statementBusy = false,
                        failure = stlFailureOf(result, ScreenId.STL_DETAIL),
                    )
                }
            }
        }
    }

    /** Set when the last check ended with an unknown outcome, so the next check retries the same write. */
    private var lostCheck = false

    private fun check() {
        if (ui.value.checking) return
        // Both maps carry only payoutId. A null spec sends the user to sign in without ever
        // setting checking.
        val spec = StlWrites.spec(
            graph,
            "payouts.resolvePayout",
            mapOf("payoutId" to payoutId),
            mapOf("payoutId" to payoutId),
            null,
        ) ?: return signInAgain()
        ui.update { it.copy(checking = true, failure = null) }
        viewModelScope.launch {
            val writer = graph.moneyWriter()
            // The first check submits the write. After an unknown outcome, the same spec is
            // retried with tryAgain.
            var outcome =
                if (lostCheck) writer.tryAgain(spec)
                else writer.submit(spec)
            // A resumed unknown outcome gets one more attempt with the same write.
            if (outcome is WriteResult.Unknown && outcome.resumed) {
                outcome = writer.tryAgain(spec)
            }
            // For example, if submit returns Unknown, the flag becomes true and the next tap calls
            // tryAgain. If that returns Success, the flag clears.
            lostCheck = outcome is WriteResult.Unknown
            // resolved is null for any non-success outcome, and also when decoding yields null, so
            // both cases reach the failure branch.
            val resolved = (outcome as? WriteResult.Success)
                ?.let { StlWrites.decode(it, PayoutsResolved.serializer()) }
            if (resolved != null) {
                // Maps the resolve response's status enum onto the list status type. Both Unknown
                // and UnknownValue collapse to UnknownValue.
                val observed = when (resolved.payout.status) {
                    PayoutsResolvedPayoutStatus.Returned -> PayoutsStatus.Returned
                    PayoutsResolvedPayoutStatus.Completed -> PayoutsStatus.Completed
                    PayoutsResolvedPayoutStatus.Sent -> PayoutsStatus.Sent
                    PayoutsResolvedPayoutStatus.Unknown -> PayoutsStatus.UnknownValue
                    PayoutsResolvedPayoutStatus.UnknownValue -> PayoutsStatus.UnknownValue
                }
                // Only resolved and checking change here. failure stays null, as cleared when the
                // check started.
                ui.update { it.copy(resolved = observed, checking = false) }
            } else {
                // Anything but a decoded success is reported as a failed check on this screen.
                ui.update {
                    it.copy(
                        checking = false,
                        failure = stlFailureOf(outcome, ScreenId.STL_DETAIL),
                    )
                }
            }
        }
    }
}
