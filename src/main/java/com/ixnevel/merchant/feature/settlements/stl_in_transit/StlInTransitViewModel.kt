/*
 * Tracks one payout on its way to the merchant and lets the viewer ask the backend to resolve its
 * status. load fetches the payout, and boardOf turns its status and allowed actions into a
 * TransitBoard, held in one state flow that the screen observes. check sends a resolve request
 * with a key that is kept across calls until an answer comes. Any answer clears the key; a
 * settled one triggers a fresh read, while an unsettled or offline one only marks the state unsure.
 * onEvent routes every interaction to navigation, check, retry or sign-in.
 */
package com.ixnevel.merchant.feature.settlements.stl_in_transit

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutsDetail
import com.ixnevel.merchant.core.net.gen.PayoutsDetailAllowedActionsItem
import com.ixnevel.merchant.core.net.gen.PayoutsResolvedPayoutStatus
import com.ixnevel.merchant.core.net.gen.PayoutsStatus
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.failureOf
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
import com.ixnevel.merchant.feature.settlements.stl_accounts.isSample
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StlInTransitViewModel(
    graph: AppGraph,
    /** The payout whose journey is tracked. */
    private val payoutId: String,
) : ScreenViewModel(graph) {

    /**
     * denied is computed once here and never changed by the code below, so the early return in
     * load holds for the whole life of the view model.
     */
    private val ui = MutableStateFlow(
        StlInTransitUi(denied = graph.refuses(ScreenId.STL_IN_TRANSIT)),
    )

    /** Read-only view of [ui]. */
    val state: StateFlow<StlInTransitUi> = ui.asStateFlow()

    /**
     * The key of the inquiry in flight. It is reused until the inquiry
     * is answered, so checking again after no reply joins the same
     * inquiry instead of opening a second one.
     */
    private var inquiryKey: String? = null

    override fun load() {
        // A refused viewer never reads a money position.
        if (ui.value.denied) return
        // Only a board that is not yet Ready shows Loading, so a refresh over a Ready board keeps
        // the old content on screen until read replaces it.
        if (ui.value.board !is Loadable.Ready) ui.update { it.copy(board = Loadable.Loading) }
        viewModelScope.launch { read() }
    }

    /** One source gives the whole picture: the payout and its journey. */
    private suspend fun read() {
        // A 404 becomes a Ready board with no payout and no check offered, so the screen shows a
        // stage instead of an error; every other problem and any other result kind becomes Failed.
        val board = when (val r = graph.container.payouts.getPayout(payoutId)) {
            is ApiResult.Ok -> Loadable.Ready(boardOf(r.value.payout))
            // A payout that does not exist is shown as not on its way.
            is ApiResult.Problem ->
                if (r.status == 404) Loadable.Ready(TransitBoard(null, TransitStage.NotOnItsWay, false, false))
                else Loadable.Failed(ScreenStates.of(r, ScreenId.STL_IN_TRANSIT.wireframeId))
            else -> Loadable.Failed(ScreenStates.of(r, ScreenId.STL_IN_TRANSIT.wireframeId))
        }
        // Only board is replaced, so checking, unsure and failure survive a re-read started by
        // check.
        ui.update { it.copy(board = board) }
    }

    private fun boardOf(p: PayoutsDetail): TransitBoard {
        // The when has no else branch, so a status added to PayoutsStatus stops compilation until
        // it is mapped to a stage here.
        val stage = when (p.status) {
            PayoutsStatus.Pending,
            PayoutsStatus.Processing,
            PayoutsStatus.Sent,
            -> TransitStage.OnItsWay
            PayoutsStatus.Completed -> TransitStage.Credited
            // An outcome the provider did not name is still being checked.
            PayoutsStatus.UnknownValue,
            PayoutsStatus.Unknown,
            -> TransitStage.Checking
            // Back but not credited is never success.
            PayoutsStatus.Returned -> TransitStage.Returned
            // Not moving is not the same as not moved.
            PayoutsStatus.OnHold -> TransitStage.NotOnItsWay
        }
        return TransitBoard(
            payout = p,
            stage = stage,
            // The endpoint, not the viewer's permission, holds the word.
            canCheck = PayoutsDetailAllowedActionsItem.CheckStatus in p.allowedActions,
            etaSample = isSample(graph, "settlement.cutoffLocalTime"),
        )
    }

    /** Handles every interaction of the screen in one exhaustive `when`. */
    fun onEvent(e: StlInTransitEvent) {
        when (e) {
            StlInTransitEvent.Details -> open(ScreenId.STL_DETAIL, payoutId)
            StlInTransitEvent.Help -> open(ScreenId.SET_HELP)
            StlInTransitEvent.Back -> open(ScreenId.STL_HOME)
            StlInTransitEvent.CheckStatus -> check()
            // Retry first dismisses a check failure; only when no failure is showing does it
            // reload the board, so one tap never does both.
            StlInTransitEvent.Retry ->
                if (ui.value.failure != null) ui.update { it.copy(failure = null) }
                else load()
            StlInTransitEvent.SignIn -> signInAgain()
        }
    }

    /** Asks the backend to resolve the payout's status. */
    private fun check() {
        // A second tap while a check runs is dropped, not queued.
        if (ui.value.checking) return // one operation at a time
        ui.update { it.copy(checking = true, failure = null) }
        viewModelScope.launch {
            // The key is created on the first check and reused until any answer or a hard failure
            // clears it; for example, a check that got no reply keeps key K and the next check
            // sends K again.
            val key = inquiryKey ?: UUID.randomUUID().toString().also { inquiryKey = it }
            when (val r = graph.container.payouts.resolvePayout(payoutId, key)) {
                is ApiResult.Ok -> {
                    // Any resolved status other than the two unnamed values counts as settled,
                    // whatever that status is.
                    val settled = r.value.payout.status != PayoutsResolvedPayoutStatus.UnknownValue &&
                        r.value.payout.status != PayoutsResolvedPayoutStatus.Unknown
                    // Any answer spends the key, so checking again while the
                    // status is unresolved asks afresh instead of replaying it.
                    inquiryKey = null
                    // unsure is cleared only by a settled answer; an undefined one sets it true,
                    // so the screen can show that the outcome is still open.
                    ui.update { it.copy(checking = false, unsure = !settled) }
                    // A settlement changes what stands, so the money on
                    // screen is read again, never patched here.
                    if (settled) read()
                }
                is ApiResult.Unknown,
                is ApiResult.Offline,
                -> ui.update { it.copy(checking = false, unsure = true) }
                else -> {
                    // Gone, and not held back by connectivity: the key
                    // is spent so the next check opens a new inquiry.
                    inquiryKey = null
                    // This failure stays in state until Retry clears it or the next check resets
                    // it at its start.
                    ui.update { it.copy(checking = false, failure = failureOf(r, ScreenId.STL_IN_TRANSIT)) }
                }
            }
        }
    }
}
