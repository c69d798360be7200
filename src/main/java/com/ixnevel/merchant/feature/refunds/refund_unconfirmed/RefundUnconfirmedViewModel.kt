/*
 * Drives the screen for a refund whose outcome is not yet confirmed: it loads the refund, adds the
 * payment's masked source when it can, and keeps asking the server for the status on a timer or
 * when the user taps. `load` fills the shared `ui` state and starts a single polling loop when the
 * status is unconfirmed. That loop and the `CheckNow` event both go through `check`, which sends
 * an inquiry under a reused write key and merges only the status fields back into the loaded
 * refund. Navigation events read the loaded refund to pick the target screen.
 */
package com.ixnevel.merchant.feature.refunds.refund_unconfirmed

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.RefundsRefund
import com.ixnevel.merchant.core.net.gen.RefundsStatus
import com.ixnevel.merchant.core.outcome.Note
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.WriteKey
import com.ixnevel.merchant.feature.refunds.refunds2kit.isUnconfirmed
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RefundUnconfirmedViewModel(
    graph: AppGraph,
    private val refundId: String,
) : ScreenViewModel(graph) {

    /**
     * Holds the loaded refund, the `checking` flag, the `failure` banner and the `note`; every
     * write goes through `update`, so the load, tick and tap coroutines don't overwrite each
     * other's changes.
     */
    private val ui = MutableStateFlow(RefundUnconfirmedUi())
    val state: StateFlow<RefundUnconfirmedUi> = ui.asStateFlow()

    /** The key of an in-flight inquiry — repeated on retry so it is not a new action. */
    private val inquiryKey = WriteKey()

    /** The single auto-poll chain; null while not polling. */
    private var polling: Job? = null

    override fun load() {
        // A refund already on screen stays visible during a reload; only a first or failed load
        // shows `Loading`.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val loaded: Loadable<UnconfirmedView> =
                when (val r = graph.container.refunds.getRefund(refundId).toLoadable(ScreenId.REFUND_UNCONFIRMED)) {
                    is Loadable.Ready -> {
                        // The payment's masked source isn't on the refund — probed best-effort.
                        val source = (graph.container.payments.getPayment(r.value.refund.paymentId) as? ApiResult.Ok)
                            ?.value?.sourceMasked
                        // Any payment result other than `Ok` leaves `source` null, and the refund
                        // is still shown as `Ready`.
                        Loadable.Ready(UnconfirmedView(r.value.refund, source))
                    }
                    is Loadable.Failed -> r
                    Loadable.Loading -> Loadable.Loading
                }
            // Any finished reload also clears a problem banner left by an earlier check.
            ui.update { it.copy(loaded = loaded, failure = null) }
            // Polling starts only for an unconfirmed status; the guard in `startPolling` keeps
            // repeated loads from adding a second loop.
            if ((loaded as? Loadable.Ready)?.value?.refund?.status?.isUnconfirmed() == true) startPolling()
        }
    }

    /**
     * Starts the poll chain unless one is still alive. Each tick inquires again while the loaded
     * refund is still unconfirmed and no inquiry is in flight.
     */
    private fun startPolling() {
        // A null, finished or cancelled job lets a new loop start; a live one is reused.
        if (polling?.isActive == true) return
        polling = viewModelScope.launch {
            while (isActive) {
                // The delay comes before the check, so the first automatic inquiry runs one `POLL`
                // (10 seconds) after polling starts.
                delay(POLL)
                val s = ui.value
                val unconfirmed =
                    (s.loaded as? Loadable.Ready)?.value?.refund?.status?.isUnconfirmed() == true
                // Once the status settles, the loop keeps running but skips every tick; only
                // cancellation of `viewModelScope` ends it.
                if (unconfirmed && !s.checking) check()
            }
        }
    }

    /**
     * Null until a load has succeeded.
     */
    private fun refund(): RefundsRefund? = (ui.value.loaded as? Loadable.Ready)?.value?.refund

    fun onEvent(e: RefundUnconfirmedEvent) {
        when (e) {
            RefundUnconfirmedEvent.CheckNow -> check()
            RefundUnconfirmedEvent.Retry -> {
                // Retry only what failed: a problem banner is cleared, otherwise the load runs again.
                if (ui.value.failure != null) ui.update { it.copy(failure = null) }
                else load()
            }
            // Both lead back to the payment, or out when no refund is loaded.
            RefundUnconfirmedEvent.BackToPayment, RefundUnconfirmedEvent.Back ->
                refund()?.let { open(ScreenId.TXN_DETAIL, it.paymentId) } ?: back()
            RefundUnconfirmedEvent.SeeRefund -> refund()?.let {
                // `Failed` or `Returned` opens `REFUND_FAILED`; every other status, including one
                // still unconfirmed, opens `REFUND_DONE`.
                val to = if (it.status == RefundsStatus.Failed || it.status == RefundsStatus.Returned)
                    ScreenId.REFUND_FAILED else ScreenId.REFUND_DONE
                open(to, it.refundId)
            }
            RefundUnconfirmedEvent.SignIn -> signInAgain()
        }
    }

    private fun check() {
        // With no loaded refund, nothing happens: no request is sent and `checking` is not set.
        val current = (ui.value.loaded as? Loadable.Ready)?.value ?: return
        // One inquiry in flight: a fast double-tap must not fire two — nor run next to the tick.
        if (ui.value.checking) return
        // The flag is set before the launch, so the guard above already sees it on the next tap or
        // tick; the old banner is cleared at the same moment.
        ui.update { it.copy(checking = true, failure = null) }
        viewModelScope.launch {
            when (val r = graph.container.refunds.resolveRefund(refundId, inquiryKey.forIntent(refundId))) {
                is ApiResult.Ok -> {
                    inquiryKey.done()
                    // A null `failureReason` in the answer keeps the stored one: a stored reason
                    // "X" with a null answer stays "X", while a non-null answer replaces it.
                    val answer = r.value.refund
                    // Only the checked time, failure reason and status come from the answer.
                    val next = current.refund.copy(
                        checkedAt = answer.checkedAt,
                        failureReason = answer.failureReason ?: current.refund.failureReason,
                        status = answer.status,
                    )
                    // The refund keeps the `current` snapshot taken before the request, with only
                    // the merged fields changed; a settled status leaves the loop idle and lets
                    // `SeeRefund` route by it.
                    ui.update {
                        it.copy(
                            loaded = Loadable.Ready(current.copy(refund = next)),
                            checking = false,
                            // Still unconfirmed: say so.
                            note = if (answer.status.isUnconfirmed()) Note.STILL_UNKNOWN else null,
                        )
                    }
                    // no chain to restart — the loop is already re-reading this status
                }
                is ApiResult.Problem -> {
                    // A request still in progress keeps its key for the next try; any other
                    // problem settles the inquiry.
                    if (r.code != IN_PROGRESS) inquiryKey.done()
                    // Only the banner is set and `loaded` is left as it was; `Retry` then clears
                    // the banner without reloading.
                    ui.update {
                        it.copy(
                            checking = false,
                            failure = ScreenStates.of(r, ScreenId.REFUND_UNCONFIRMED.wireframeId),
                        )
                    }
                }
                // Malformed or no answer: only the note changes, and the poll keeps trying.
                is ApiResult.Invalid -> ui.update { it.copy(checking = false, note = Note.PROBLEM) }
                is ApiResult.Unknown, is ApiResult.Offline ->
                    ui.update { it.copy(checking = false, note = Note.NO_ANSWER) }
            }
        }
    }

    private companion object {
        /** The server's code for a request that is still in progress. */
        const val IN_PROGRESS = "idempotency-request-in-progress"
    }
}
