/*
 * Drives the complaint escalation screen: load picks one complaint to show, onEvent routes user
 * actions, and escalate sends the request. All screen state lives in one MutableStateFlow, exposed
 * read-only as state, and each coroutine writes its result back through update. The complaint
 * comes from the draft store when one is parked there, otherwise from the first open complaint in
 * the list. The idempotency key is the only state kept outside the flow; it survives transport
 * failures and is cleared once the server answers.
 */
package com.ixnevel.merchant.feature.support.complaint_escalate

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ComplaintsDetail
import com.ixnevel.merchant.core.net.gen.ComplaintsEscalateRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ComplaintEscalateViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(ComplaintEscalateUi())
    val state: StateFlow<ComplaintEscalateUi> = ui.asStateFlow()

    /** Idempotency key of the escalate attempt; kept after a transport failure so a retry reuses it. */
    private var key: String? = null

    override fun load() {
        // Shows Loading only when nothing is ready yet, so a reload keeps the current complaint on
        // screen until the new result arrives.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            // A complaint parked in the draft store takes precedence over the list.
            val requested = graph.drafts.get(ComplaintsDetail::class)
            val view = if (requested != null) {
                // A failed detail fetch for the parked complaint becomes a Failed screen, unlike
                // the list path below.
                when (val detail = graph.container.complaints.getComplaint(requested.complaintId)) {
                    is ApiResult.Ok -> Loadable.Ready(EscalateView(detail.value))
                    else -> Loadable.Failed(
                        ScreenStates.of(detail, ScreenId.COMPLAINT_ESCALATE.wireframeId),
                    )
                }
            } else {
                when (val list = graph.container.complaints.listComplaints()) {
                    is ApiResult.Ok -> {
                        // Only the first complaint outside CLOSED_OR_ESCALATED is tried; if its
                        // detail fetch fails or canEscalate is false, the result is null and later
                        // items are not checked.
                        val escalatable = list.value.items
                            .firstOrNull { it.state !in CLOSED_OR_ESCALATED }
                            ?.let { item ->
                                when (val detail = graph.container.complaints.getComplaint(item.complaintId)) {
                                    is ApiResult.Ok -> detail.value
                                    else -> null
                                }
                            }
                            ?.takeIf { it.canEscalate }
                        // A null complaint is still Ready, so an empty list or an ineligible
                        // complaint shows an empty view rather than an error.
                        Loadable.Ready(EscalateView(escalatable))
                    }
                    else -> Loadable.Failed(
                        ScreenStates.of(list, ScreenId.COMPLAINT_ESCALATE.wireframeId),
                    )
                }
            }
            ui.update { it.copy(loaded = view) }
        }
    }

    fun onEvent(e: ComplaintEscalateEvent) = when (e) {
        is ComplaintEscalateEvent.Escalate -> escalate()
        ComplaintEscalateEvent.NotNow, ComplaintEscalateEvent.Back -> leave()
        ComplaintEscalateEvent.SignIn -> signInAgain()
        ComplaintEscalateEvent.Retry -> {
            // Clears both flags first so stale messages don't linger while the reload runs.
            ui.update { it.copy(notEscalatable = false, failure = null) }
            load()
        }
    }

    private fun leave() {
        // Returns to the loaded complaint's detail screen when one is shown, otherwise to the
        // support tickets list.
        val complaint = (ui.value.loaded as? Loadable.Ready)?.value?.complaint
        if (complaint != null) open(ScreenId.COMPLAINT_DETAIL, complaint.complaintId)
        else open(ScreenId.SUPPORT_TICKETS)
    }

    private fun escalate() {
        val complaint = (ui.value.loaded as? Loadable.Ready)?.value?.complaint ?: return
        // A complaint reporting canEscalate=false is never sent to the server.
        if (!complaint.canEscalate || ui.value.sending) return
        // Reuses the stored key if present: a tap that hits a transport error and the retry after
        // it both send the same key, and only a server answer clears it.
        val idem = key ?: UUID.randomUUID().toString().also { key = it }
        ui.update { it.copy(sending = true, notEscalatable = false, failure = null) }
        viewModelScope.launch {
            // complaint-not-escalatable is a domain signal, not a transport
            // failure: it is surfaced as notEscalatable without a failure state.
            when (val result = graph.container.complaints.escalateComplaint(complaint.complaintId, idem, ComplaintsEscalateRequest())) {
                is ApiResult.Ok -> {
                    key = null
                    // Dropping the parked draft makes the next load fall back to the list.
                    graph.drafts.clear(ComplaintsDetail::class)
                    ui.update { it.copy(sending = false) }
                    open(ScreenId.COMPLAINT_DETAIL, complaint.complaintId)
                }
                is ApiResult.Problem -> {
                    key = null
                    // Any other problem code is shown as a failure state, with notEscalatable left
                    // false.
                    val notEscalatable = result.code == "complaint-not-escalatable"
                    ui.update {
                        it.copy(
                            sending = false,
                            notEscalatable = notEscalatable,
                            failure = if (notEscalatable) null
                            else ScreenStates.of(result, ScreenId.COMPLAINT_ESCALATE.wireframeId),
                        )
                    }
                }
                else -> ui.update {
                    // Transport-level failure: the key stays set, and notEscalatable stays false
                    // from the reset before the launch.
                    it.copy(
                        sending = false,
                        failure = ScreenStates.of(result, ScreenId.COMPLAINT_ESCALATE.wireframeId),
                    )
                }
            }
        }
    }
}
