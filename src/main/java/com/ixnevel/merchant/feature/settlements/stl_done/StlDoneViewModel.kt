/*
 * Drives the done screen: load fetches the early-release row, then the payout detail, and
 * publishes a single StlDoneUi through a state flow. Events read the payout id from the Ready
 * data, so checks and the detail and failed screens do nothing until a load has succeeded. A
 * status check builds a write spec, sends it through the money writer, and stores the decoded
 * status as a PayoutsStatus inside the data. The lostCheck flag carries an Unknown outcome into
 * the next check, so that check resumes instead of submitting afresh.
 */
package com.ixnevel.merchant.feature.settlements.stl_done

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
 * The screen shown after an early release was sent.
 *
 * READ:  `earlyRelease.getEarlyRelease(earlyReleaseId)` for the early-release row and
 *        its payout, then `payouts.getPayout` for the payout detail, keyed by that payout.
 * WRITE: `payouts.resolvePayout { payoutId }` only, from "Check status".
 *
 * NAV INTO: the settlement detail, the failed-transfer screen, home.
 *
 * `stillChecking` is set when a status check came back without a decided state.
 */
class StlDoneViewModel(
    graph: AppGraph,
    private val earlyReleaseId: String,
) : ScreenViewModel(graph) {

    /** True when the last status check came back Unknown; the next check resumes it with `tryAgain`. */
    private var lostCheck: Boolean = false

    /**
     * Only this view model writes it; state exposes it read-only.
     */
    private val ui = MutableStateFlow(StlDoneUi())

    /** The screen's single source of truth. */
    val state: StateFlow<StlDoneUi> = ui.asStateFlow()

    override fun load() {
        // Data already shown stays visible during a reload, so only a first load or an error state
        // falls back to Loading.
        if (ui.value.data !is Loadable.Ready) {
            ui.update { it.copy(data = Loadable.Loading) }
        }
        // The reads run in viewModelScope, so they stop if the view model is cleared.
        viewModelScope.launch {
            val earlyRelease = graph.container.earlyRelease.getEarlyRelease(earlyReleaseId)
            // Any non-Ok release result ends the load as a failed Loadable, and the payout read
            // below is skipped.
            if (earlyRelease !is ApiResult.Ok) {
                ui.update { it.copy(data = stlFailed(earlyRelease, ScreenId.STL_DONE)) }
                return@launch
            }
            // The payout id lives on the release row and on its own payout; prefer the row.
            val payoutId = earlyRelease.value.earlyRelease.payoutId
                ?: earlyRelease.value.payout?.payoutId
            // A failed payout read leaves detail null instead of failing the screen, so the
            // release row still shows.
            val detail = if (payoutId != null) {
                (graph.container.payouts.getPayout(payoutId) as? ApiResult.Ok)?.value?.payout
            } else {
                null
            }
            // Keep a status already decided by an earlier check across a reload.
            val keptResolction: PayoutsStatus? =
                (ui.value.data as? Loadable.Ready)?.value?.resolved
            // This clears any earlier check failure and leaves checking and stillChecking as they
            // were.
            ui.update {
                it.copy(
                    data = Loadable.Ready(
                        StlDoneData(
                            earlyRelease.value.earlyRelease,
                            earlyRelease.value.payout,
                            detail,
                            keptResolction,
                        )
                    ),
                    failure = null,
                )
            }
        }
    }

    fun onEvent(e: StlDoneEvent) {
        // Null until a load succeeds; CheckStatus, Details and Failed are then dropped, while
        // Home, SignIn and Retry still act.
        val payoutId = (ui.value.data as? Loadable.Ready)?.value?.payoutId
        when (e) {
            StlDoneEvent.CheckStatus -> if (payoutId != null) check(payoutId)
            StlDoneEvent.Details -> if (payoutId != null) open(ScreenId.STL_DETAIL, payoutId)
            StlDoneEvent.Failed -> if (payoutId != null) open(ScreenId.STL_FAILED, payoutId)
            StlDoneEvent.Home -> open(ScreenId.STL_HOME)
            StlDoneEvent.SignIn -> signInAgain()
            StlDoneEvent.Retry -> load()
        }
    }

    /**
     * Runs `payouts.resolvePayout { payoutId }` and folds the decided status into the
     * screen. Ignored while a check is already running.
     */
    private fun check(payoutId: String) {
        // A second CheckStatus while one is running returns here, before any spec is built.
        if (ui.value.checking) return
        // A null spec sends the user to sign in again, and no check starts.
        val spec = StlWrites.spec(
            graph, "payouts.resolvePayout", mapOf("payoutId" to payoutId), mapOf("payoutId" to payoutId), null,
        ) ?: run { signInAgain(); return }
        // Checking is set before the launch so a quick second tap is refused; failure is cleared
        // so an old error is not shown during the new attempt.
        ui.update { it.copy(checking = true, failure = null) }
        viewModelScope.launch {
            val writer = graph.moneyWriter()
            // For example, check 1 returns Unknown and lostCheck becomes true, so check 2 calls
            // tryAgain(spec) instead of submit.
            val outcome = if (lostCheck) writer.tryAgain(spec) else writer.submit(spec)
            // A resumed Unknown is sent once more.
            val settled = if (outcome is WriteResult.Unknown && outcome.resumed) {
                writer.tryAgain(spec)
            } else {
                outcome
            }
            // Only a Success is decoded; any other outcome leaves resolved null and takes the
            // failure branch.
            val resolved = (settled as? WriteResult.Success)?.let { StlWrites.decode(it, PayoutsResolved.serializer()) }
            // Recomputed after every check, so a later Success or error clears it and the next
            // check submits again.
            lostCheck = settled is WriteResult.Unknown
            // Both branches clear checking; the failure branch keeps stillChecking and any stored
            // status from earlier checks.
            ui.update {
                if (resolved != null) {
                    val mapped = when (resolved.payout.status) {
                        PayoutsResolvedPayoutStatus.Sent -> PayoutsStatus.Sent
                        PayoutsResolvedPayoutStatus.Completed -> PayoutsStatus.Completed
                        PayoutsResolvedPayoutStatus.Returned -> PayoutsStatus.Returned
                        // Both unknown variants collapse to UnknownValue, which also sets
                        // stillChecking.
                        PayoutsResolvedPayoutStatus.UnknownValue, PayoutsResolvedPayoutStatus.Unknown -> PayoutsStatus.UnknownValue
                    }
                    // If data is no longer Ready, it is left as is and only the flags change.
                    it.copy(
                        checking = false,
                        stillChecking = mapped == PayoutsStatus.UnknownValue,
                        data = (it.data as? Loadable.Ready)
                            ?.let { rd -> Loadable.Ready(rd.value.copy(resolved = mapped)) }
                            ?: it.data,
                    )
                } else {
                    // No decoded answer: show why the check failed.
                    it.copy(checking = false, failure = stlFailureOf(settled, ScreenId.STL_DONE))
                }
            }
        }
    }

}
