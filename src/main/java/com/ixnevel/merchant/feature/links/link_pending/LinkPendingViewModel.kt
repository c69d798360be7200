/*
 * Drives the pending payment-link screen. It loads the link detail into a state flow and, after a
 * successful load, moves on to another screen when the link is already paid, cancelled or expired.
 * User events either navigate, put the loaded detail in graph.drafts before opening a screen, or
 * send a reminder. A reminder keeps one idempotency key across retries until the server gives an
 * answer. The started flag makes onResumed reload only after load has run once.
 */
package com.ixnevel.merchant.feature.links.link_pending

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentLinksAttemptCategory
import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail
import com.ixnevel.merchant.core.net.gen.PaymentLinksStatus
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.pay_method.ap1State
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID

/** LINK-PENDING. Routes its own transient states on load. */
class LinkPendingViewModel(graph: AppGraph, private val paymentLinkId: String) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(LinkPendingUi())
    val state: StateFlow<LinkPendingUi> = ui.asStateFlow()

    private var remindKey: String? = null

    override fun load() {
        // Content that is already shown stays visible during a refresh. Only a first load, or a
        // reload after a failed load, shows the loading state.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val result = graph.container.paymentLinks.getPaymentLink(paymentLinkId)
            ui.update { it.copy(loaded = result.toLoadable(ScreenId.LINK_PENDING)) }
            // Set whether the load succeeded or not, so later resumes can retry a failed first
            // load.
            started = true
            if (result is ApiResult.Ok) route(result.value)
        }
    }

    private var started = false

    /** Reloads the link when the screen resumes, once the first load has run. */
    fun onResumed() { if (started) load() }

    private fun route(detail: PaymentLinksDetail) {
        val link = detail.paymentLink
        when (link.status) {
            PaymentLinksStatus.Paid -> {
                // A LinkAlreadyPaid attempt wins over the paid payment id. If a paid link has
                // neither, no navigation happens and this screen stays.
                val alreadyPaid = link.attempts.any { it.category == PaymentLinksAttemptCategory.LinkAlreadyPaid }
                val paymentId = link.paidPaymentId
                when {
                    alreadyPaid -> open(ScreenId.LINK_PAID_TWICE, paymentLinkId)
                    paymentId != null -> open(ScreenId.PAY_PROCESSING, paymentId)
                }
            }
            // Cancelled and Expired open the same screen. Any other status leaves this screen in
            // place.
            PaymentLinksStatus.Cancelled,
            PaymentLinksStatus.Expired -> open(ScreenId.LINK_CANCELLED, paymentLinkId)
            else -> Unit
        }
    }

    fun onEvent(e: LinkPendingEvent) {
        when (e) {
            LinkPendingEvent.Remind -> remind()
            // Does nothing until the detail has loaded, because the detail is put in drafts for
            // the next screen. SeeCustomerView below follows the same rule.
            LinkPendingEvent.Cancel -> detail()?.let { graph.drafts.put(it); open(ScreenId.LINK_CANCEL_CONFIRM) }
            LinkPendingEvent.ShareLink -> open(ScreenId.LINK_CREATED, paymentLinkId)
            LinkPendingEvent.SeeCustomerView -> detail()?.let { graph.drafts.put(it); open(ScreenId.LINK_CUSTOMER) }
            LinkPendingEvent.SeeAttempt -> open(ScreenId.LINK_ATTEMPT_FAILED, paymentLinkId)
            LinkPendingEvent.Back -> back()
            LinkPendingEvent.Retry -> {
                // While a reminder failure is shown, Retry only dismisses it and goes back to the
                // loaded content. A reload happens only when no failure is shown.
                if (ui.value.failure != null) ui.update { it.copy(failure = null) } else load()
            }
            LinkPendingEvent.SignIn -> signInAgain()
        }
    }

    /**
     * Null while loading or after a load error.
     */
    private fun detail(): PaymentLinksDetail? = (ui.value.loaded as? Loadable.Ready)?.value

    private fun remind() {
        val d = detail() ?: return
        // The busy flag blocks a second reminder while one is in flight.
        if (ui.value.busy || !d.paymentLink.canRemind) return
        // One idempotency key per reminder, reused until the server answers.
        val key = remindKey ?: UUID.randomUUID().toString().also { remindKey = it }
        // Clears the inline message and failure left by the previous attempt.
        ui.update { it.copy(busy = true, detail = null, failure = null) }
        viewModelScope.launch {
            // The key is cleared on Ok and on Problem, so the next reminder gets a fresh key. Any
            // other result keeps it, so a retry resends the same key.
            when (val result = graph.container.paymentLinks.remindPaymentLink(paymentLinkId, key)) {
                is ApiResult.Ok -> {
                    remindKey = null
                    graph.drafts.put(result.value)
                    ui.update { it.copy(busy = false) }
                    open(ScreenId.LINK_REMINDED, paymentLinkId)
                }
                is ApiResult.Problem -> {
                    remindKey = null
                    // An explained code shows the problem detail, or its title, inline. Any other
                    // code becomes a failure state.
                    val explained = result.code in EXPLAINED
                    ui.update {
                        it.copy(
                            busy = false,
                            detail = if (explained) (result.problem.detail ?: result.problem.title) else null,
                            failure = if (explained) null
                                else ap1State(result, ScreenId.LINK_PENDING.wireframeId),
                        )
                    }
                    // link-paid / link-closed may have changed the link's status —
                    // re-read so the next screen is right.
                    if (result.code == "link-paid" || result.code == "link-closed") load()
                }
                else -> ui.update { it.copy(busy = false, failure = ap1State(result, ScreenId.LINK_PENDING.wireframeId)) }
            }
        }
    }

    private companion object {
        /**
         * Problem codes shown as inline text on the loaded screen instead of as a failure state.
         */
        val EXPLAINED = setOf("reminder-too-soon", "no-known-recipient", "link-paid", "link-closed")
    }
}
