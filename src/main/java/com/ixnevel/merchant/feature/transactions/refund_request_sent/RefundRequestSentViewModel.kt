/*
 * Fetches one refund request by id and publishes it as a loadable confirmation view, treating a
 * not-found problem as a success without details. Events read the currently loaded request to
 * choose between opening its payment and simply going back, and Retry runs the load again.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_sent

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the refund request submitted screen. Loads the refund request for
 * the confirmation; the screen falls back to a generic notice when the id
 * does not resolve.
 */
class RefundRequestSentViewModel(
    graph: AppGraph,
    private val refundRequestId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<SentView>>(Loadable.Loading)
    val state: StateFlow<Loadable<SentView>> = ui.asStateFlow()

    override fun load() {
        // A retry keeps a result that is already Ready on screen rather than flashing back to
        // Loading; only Loading or Failed states are reset.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            when (val r = graph.container.refundRequests.getRefundRequest(refundRequestId)) {
                is ApiResult.Ok -> ui.value = Loadable.Ready(SentView(r.value.refundRequest, graph.now()))
                // `not-found` falls back to a generic success render without
                // the request details.
                is ApiResult.Problem -> if (r.code == NOT_FOUND) {
                    ui.value = Loadable.Ready(SentView(request = null, now = graph.now()))
                } else {
                    // Any other problem code, like the non-Problem results below, becomes a failed
                    // state tagged with this screen's id.
                    ui.value = Loadable.Failed(ScreenStates.of(r, ScreenId.REFUND_REQUEST_SENT.wireframeId))
                }
                else -> ui.value = Loadable.Failed(ScreenStates.of(r, ScreenId.REFUND_REQUEST_SENT.wireframeId))
            }
        }
    }

    fun onEvent(e: RefundRequestSentEvent) {
        // Null unless the state is Ready and the request has a payment, so after a not-found load
        // both back events fall through to back().
        val paymentId =
            (ui.value as? Loadable.Ready)?.value?.request?.payment?.paymentId
        when (e) {
            RefundRequestSentEvent.BackToPayment,
            RefundRequestSentEvent.Back,
            -> if (paymentId != null) open(ScreenId.TXN_DETAIL, paymentId) else back()
            RefundRequestSentEvent.Retry -> load()
            RefundRequestSentEvent.SignIn -> signInAgain()
        }
    }

    private companion object {
        const val NOT_FOUND = "not-found"
    }
}
