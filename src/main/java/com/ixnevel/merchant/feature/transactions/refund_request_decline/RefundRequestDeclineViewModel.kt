/*
 * Runs the decline screen for the refund request that the review screen left in the drafts. Reason
 * events change the picked reason; Decline (and Retry after a failure) posts the decline once at a
 * time, under one idempotency key per reason until the server answers. A declined request opens
 * its review again, which now shows it declined; a request that is no longer pending gets the
 * not-pending banner, and every other failure the shared failure view.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_decline

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.RefundRequestsDeclineRequest
import com.ixnevel.merchant.core.net.gen.RefundRequestsDetail
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.WriteKey
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Declines the drafted refund request with the picked reason. */
internal class RefundRequestDeclineViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(RefundRequestDeclineUi(request = graph.drafts[RefundRequestsDetail::class]?.refundRequest))
    val state: StateFlow<RefundRequestDeclineUi> = ui.asStateFlow()
    private val key = WriteKey()

    fun onEvent(e: RefundRequestDeclineEvent) {
        when (e) {
            is RefundRequestDeclineEvent.Reason -> if (!ui.value.sending) ui.update { it.copy(reason = e.reason, failure = null) }
            RefundRequestDeclineEvent.Decline, RefundRequestDeclineEvent.Retry -> decline()
            RefundRequestDeclineEvent.Back -> back()
            RefundRequestDeclineEvent.SignIn -> signInAgain()
        }
    }

    private fun decline() {
        val s = ui.value
        val request = s.request ?: return
        if (s.sending) return
        // A changed reason is a new intent and gets a new key; a retry of the same one replays.
        val intent = key.forIntent("${request.refundRequestId}|${s.reason.wire}")
        ui.update { it.copy(sending = true, failure = null) }
        viewModelScope.launch {
            val r = graph.container.refundRequests.declineRefundRequest(
                request.refundRequestId,
                intent,
                RefundRequestsDeclineRequest(s.reason),
            )
            when (r) {
                is ApiResult.Ok -> {
                    key.done()
                    ui.update { it.copy(sending = false) }
                    open(ScreenId.REFUND_REQUEST_REVIEW, request.refundRequestId)
                }
                is ApiResult.Problem -> {
                    key.done()
                    // A conflict means someone already settled the request.
                    val failure = if (r.status == HTTP_CONFLICT) DeclineFailure.NotPending(r.problem.detail)
                    else DeclineFailure.Shown(ScreenStates.of(r, ScreenId.REFUND_REQUEST_DECLINE.wireframeId))
                    ui.update { it.copy(sending = false, failure = failure) }
                }
                // The outcome is not known, so the key is kept for the retry.
                else -> ui.update {
                    it.copy(sending = false, failure = DeclineFailure.Shown(ScreenStates.of(r, ScreenId.REFUND_REQUEST_DECLINE.wireframeId)))
                }
            }
        }
    }

    private companion object {
        const val HTTP_CONFLICT = 409
    }
}
