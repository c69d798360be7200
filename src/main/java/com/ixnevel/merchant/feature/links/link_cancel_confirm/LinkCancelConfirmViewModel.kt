/*
 * Keeps the screen's state in one flow and updates it along two paths: load fills in the link, and
 * cancel turns a Ready link into a single server cancel. The cancel's outcome either moves to
 * another screen or sets a flag on the state. Cancel needs load to have produced a Ready value,
 * because it reads the link id from there. The busy flag and the key field are shared across taps:
 * busy blocks a second tap while a cancel runs, and the key lasts past a failed attempt so a retry
 * can reuse it.
 */
package com.ixnevel.merchant.feature.links.link_cancel_confirm

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentLinksCancelRequest
import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail
import com.ixnevel.merchant.core.net.gen.PaymentLinksStatus
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.accept2kit.failureOf
import com.ixnevel.merchant.feature.accept.accept2kit.linkWithStatus
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The cancel-confirm screen for a WAITING payment link: one cancel request
 * per tap, no undo. The link entity is fetched before the screen renders.
 *
 * Cancel carries an idempotency key so a retry replays the same request
 * instead of sending a second cancel. `link-paid`: the payer paid first —
 * the recovery modal surfaces and the screen stays open for the merchant's
 * Keep. `link-closed` — already closed or expired: straight to the
 * cancelled screen.
 */
class LinkCancelConfirmViewModel(
    graph: AppGraph,
) : ScreenViewModel(graph) {

    /**
     * Every change goes through update with copy, so each write leaves the other fields as they
     * were.
     */
    private val ui = MutableStateFlow(LinkCancelConfirmUi())
    val state: StateFlow<LinkCancelConfirmUi> = ui.asStateFlow()

    /** Idempotency key of the cancel request — created on the first cancel
     *  tap, reused while that request is retried, cleared once the server
     *  has resolved it. */
    private var key: String? = null

    override fun load() {
        // Keep an already-loaded link on screen; only a not-yet-loaded
        // screen falls back to Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        // Whatever the fetch returns replaces loaded; if that value is not Ready, Retry sends the
        // screen back through load.
        viewModelScope.launch {
            val result = linkWithStatus(graph, PaymentLinksStatus.Waiting)
            ui.update { it.copy(loaded = result.toLoadable(ScreenId.LINK_CANCEL_CONFIRM)) }
        }
    }

    fun onEvent(e: LinkCancelConfirmEvent) = when (e) {
        // Keep: back to the previous screen without any request.
        LinkCancelConfirmEvent.Keep -> back()
        LinkCancelConfirmEvent.Cancel -> cancel()
        LinkCancelConfirmEvent.Retry ->
            // A mid-cancel failure keeps the Ready link — retry the cancel
            // itself; only a screen that never loaded reloads.
            if (ui.value.loaded is Loadable.Ready) cancel() else load()
        LinkCancelConfirmEvent.SignIn -> signInAgain()
    }

    private fun cancel() {
        // If the link isn't Ready yet, the early return makes a Cancel tap do nothing, and busy is
        // left unchanged.
        val link = (ui.value.loaded as? Loadable.Ready)?.value?.paymentLink ?: return
        // A tap that arrives while a cancel is in flight is dropped, so the
        // cancel request fires only once.
        if (ui.value.busy) return
        // Clearing failure here hides the previous error while the new attempt runs.
        ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            // For example, the first tap creates key A, and a network error keeps A, so Retry
            // sends A again. Only an Ok, link-paid or link-closed reply clears the key, and the
            // next cancel then gets a new one.
            val k = key ?: UUID.randomUUID().toString().also { key = it }
            when (val r = graph.container.paymentLinks.cancelPaymentLink(
                link.paymentLinkId,
                k,
                PaymentLinksCancelRequest(),
            )) {
                is ApiResult.Ok -> {
                    key = null
                    graph.drafts.clear(PaymentLinksDetail::class)
                    open(ScreenId.LINK_CANCELLED, link.paymentLinkId)
                }
                is ApiResult.Problem -> when (r.code) {
                    // The payer paid first — the server wins. The key is
                    // cleared and the recovery modal shows.
                    "link-paid" -> {
                        key = null
                        // Nothing in this class sets paid back to false, so the modal stays up
                        // until the merchant leaves the screen.
                        ui.update { it.copy(paid = true) }
                    }
                    // Already closed or expired — go straight to the
                    // cancelled screen.
                    "link-closed" -> {
                        key = null
                        open(ScreenId.LINK_CANCELLED, link.paymentLinkId)
                    }
                    else ->
                        ui.update {
                            // Other problem codes, like the non-problem failures below, keep both
                            // the key and the Ready link, so Retry sends the same request again.
                            it.copy(failure = failureOf(r, ScreenId.LINK_CANCEL_CONFIRM))
                        }
                }
                else -> ui.update {
                    it.copy(failure = failureOf(r, ScreenId.LINK_CANCEL_CONFIRM))
                }
            }
            // This runs after every branch, including the ones that open another screen, so a
            // later tap is no longer blocked.
            ui.update { it.copy(busy = false) }
        }
    }
}
