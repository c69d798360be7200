/*
 * Drives the screen for one failed payout. load fetches the payout into state, and retry submits a
 * money write to retry it. Both paths copy and update a single StlFailedUi held in one
 * MutableStateFlow. Its retrying, failure and retried fields decide which path a Retry event
 * takes. lostRetry persists between calls, so after an Unknown outcome the next attempt resumes
 * the same write with tryAgain rather than a fresh submit.
 */
package com.ixnevel.merchant.feature.settlements.stl_failed

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutsRetried
import com.ixnevel.merchant.core.net.gen.PayoutsRetriedPayout
import com.ixnevel.merchant.core.net.gen.PayoutsStatus
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.session.Role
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

class StlFailedViewModel(
    graph: AppGraph,
    private val payoutId: String,
) : ScreenViewModel(graph) {

    /**
     * owner is set once from the session role at construction, so it is true only for OWNER.
     */
    private val ui = MutableStateFlow(
        StlFailedUi(
            owner = graph.session.role == Role.OWNER,
        ),
    )
    val state: StateFlow<StlFailedUi> = ui.asStateFlow()

    /**
     * True when the previous write ended Unknown, so the next retry resumes that write instead of
     * submitting a new one.
     */
    private var lostRetry = false

    override fun load() {
        // A payout already shown stays visible during a reload instead of being replaced by
        // Loading.
        if (ui.value.payout !is Loadable.Ready) ui.update { it.copy(payout = Loadable.Loading) }
        viewModelScope.launch {
            val r = graph.container.payouts.getPayout(payoutId)
            val payout = if (r is ApiResult.Ok) Loadable.Ready(r.value.payout) else stlFailed(r, ScreenId.STL_FAILED)
            // A load clears failure unless an Unknown outcome left retrying true, so a settled
            // retry error disappears once the payout is fetched again.
            ui.update { it.copy(payout = payout, failure = if (it.retrying) it.failure else null) }
        }
    }

    fun onEvent(e: StlFailedEvent) {
        when (e) {
            // Retry repeats the write only when an Unknown outcome left retrying true with a
            // failure set; in every other case it reloads the payout.
            StlFailedEvent.Retry -> if (ui.value.failure != null && ui.value.retrying) retry() else load()
            StlFailedEvent.RetrySame -> retry()
            StlFailedEvent.NewAccount -> open(ScreenId.ACCT_IBAN)
            StlFailedEvent.Calendar -> open(ScreenId.STL_HOLIDAY)
            StlFailedEvent.Details -> open(ScreenId.STL_DETAIL, payoutId)
            StlFailedEvent.Home -> open(ScreenId.STL_HOME)
            StlFailedEvent.Reload -> load()
            StlFailedEvent.SignIn -> signInAgain()
        }
    }

    private fun retry() {
        val cur = ui.value
        // This blocks a second write once a retried payout is known, or while a write is in flight
        // with no failure yet.
        if (cur.retried != null || cur.retrying && cur.failure == null) return
        val spec = StlWrites.spec(
            graph,
            "payouts.retryPayout",
            mapOf("payoutId" to payoutId),
            mapOf("payoutId" to payoutId),
            null
        )
        // A null spec sends the user to sign in again without attempting the write.
        if (spec == null) { signInAgain(); return }
        ui.update { it.copy(retrying = true, failure = null) }
        viewModelScope.launch {
            val writer = graph.moneyWriter()
            var result = if (lostRetry) writer.tryAgain(spec) else writer.submit(spec)
            // An outcome recovered by resuming an in-flight write is asked for once more.
            if (result is WriteResult.Unknown && result.resumed) result = writer.tryAgain(spec)
            // For example, an Unknown result sets this to true, and the next retry() then calls
            // tryAgain.
            lostRetry = result is WriteResult.Unknown
            val ok = result as? WriteResult.Success
            // A Success whose body fails to decode yields null and falls into the failure branch.
            val payload = ok?.let { StlWrites.decode(it, PayoutsRetried.serializer()) }
            if (payload != null) {
                ui.update { it.copy(retrying = false, retried = payload.payout) }
            } else {
                // retrying stays true only for Unknown, which keeps later Retry events routed to
                // retry(); any other result clears it.
                ui.update {
                    it.copy(
                        retrying = result is WriteResult.Unknown,
                        failure = stlFailureOf(result, ScreenId.STL_FAILED),
                    )
                }
            }
        }
    }

    companion object {
        /** True when the retried payout's status is not known. */
        fun stillOpen(p: PayoutsRetriedPayout): Boolean =
            p.status == PayoutsStatus.UnknownValue || p.status == PayoutsStatus.Unknown
    }
}
