/*
 * Drives the complaint detail screen: load fetches one complaint by id into a state flow, and
 * onEvent turns user events into navigation, a retry, a sign-in or a close request. Both the
 * escalate path and closeIt read only a Ready value from ui, so they do nothing until a load has
 * succeeded. A failed close is reported through screenState, which Retry clears before loading
 * again.
 */
package com.ixnevel.merchant.feature.support.complaint_detail

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Complaint detail.
 *
 * Loads a single complaint and offers the actions its detail allows:
 *   * [ComplaintDetailEvent.Escalate] - only when the detail can be escalated;
 *     the loaded detail is handed to the escalation screen through the
 *     shared drafts.
 *   * [ComplaintDetailEvent.CloseIt]  - only when the detail can be closed;
 *     closes the complaint and returns to the ticket list.
 */
class ComplaintDetailViewModel(
    graph: AppGraph,
    private val complaintId: String,
) : ScreenViewModel(graph) {

    /**
     * Single source of screen state; state exposes it read-only, and every change goes through
     * update so writes from different coroutines cannot overwrite each other.
     */
    private val ui = MutableStateFlow(ComplaintDetailUi())
    val state: StateFlow<ComplaintDetailUi> = ui.asStateFlow()

    override fun load() {
        // Loading is shown only when nothing is loaded yet, so a reload after Ready keeps the
        // current detail visible until the new result arrives.
        if (ui.value.loaded !is Loadable.Ready) {
            ui.update { it.copy(loaded = Loadable.Loading) }
        }
        viewModelScope.launch {
            val complaints = graph.container.complaints
            // The call result is converted, together with this screen's id, into the Loadable
            // stored below, replacing whatever was there.
            val loaded = complaints.getComplaint(complaintId).toLoadable(ScreenId.COMPLAINT_DETAIL)
            ui.update { it.copy(loaded = loaded) }
        }
    }

    fun onEvent(e: ComplaintDetailEvent) {
        when (e) {
            ComplaintDetailEvent.CloseIt -> closeIt()
            ComplaintDetailEvent.Escalate -> {
                val loaded = ui.value.loaded
                val detail = if (loaded is Loadable.Ready) loaded.value else null
                // If the detail is not Ready or cannot be escalated, Escalate does nothing and
                // gives no feedback.
                if (detail != null && detail.canEscalate) {
                    // Hand the loaded detail to the escalation screen through the shared drafts.
                    graph.drafts.put(detail)
                    open(ScreenId.COMPLAINT_ESCALATE)
                }
            }
            ComplaintDetailEvent.Back -> open(ScreenId.SUPPORT_TICKETS)
            // The previous error is cleared first so it stops showing while load runs again.
            ComplaintDetailEvent.Retry -> { ui.update { it.copy(screenState = null) }; load() }
            ComplaintDetailEvent.SignIn -> signInAgain()
        }
    }

    private fun closeIt() {
        val loaded = ui.value.loaded
        val detail = (if (loaded is Loadable.Ready) loaded.value else null) ?: return
        // The closing flag stops a second tap from sending another close request while one is
        // still running.
        if (!detail.canClose || ui.value.closing) return
        ui.update { it.copy(closing = true, screenState = null) }
        viewModelScope.launch {
            when (val result = graph.container.complaints.closeComplaint(complaintId)) {
                // Closed: go back to the ticket list.
                is ApiResult.Ok -> { ui.update { it.copy(closing = false) }; open(ScreenId.SUPPORT_TICKETS) }
                else -> {
                    // On any result other than Ok, closing is reset so the user can try again, and
                    // the failure becomes a screen state keyed by this screen's wireframe id.
                    ui.update { it.copy(closing = false, screenState = ScreenStates.of(result, ScreenId.COMPLAINT_DETAIL.wireframeId)) }
                }
            }
        }
    }
}
